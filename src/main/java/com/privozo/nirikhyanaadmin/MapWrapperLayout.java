package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * FrameLayout that reports every touch to a listener before dispatching it normally.
 */
public class MapWrapperLayout extends FrameLayout {
    private OnDragListener mOnDragListener;

    /**
     * Callback interface for dispatching drag events to the map.
     */
    public interface OnDragListener {
        void onDrag(MotionEvent motionEvent);
    }

    public MapWrapperLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Call onDrag on the specified OnDragListener when dispatching the event
        if (mOnDragListener != null) {
            // The listener gets every action, not only moves. It cannot consume the event, because
            // children still receive it.
            mOnDragListener.onDrag(event);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Set a callback for when drag events are dispatched to this view.
     *
     * @param onDragListener callback to be notified of the drag
     */
    public void setOnDragListener(OnDragListener onDragListener) {
        // Pass null to stop notifications.
        mOnDragListener = onDragListener;
    }
}
