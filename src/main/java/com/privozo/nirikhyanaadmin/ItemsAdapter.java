package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Grocery item cards for OneFragment's grid, in the row of CardAdapter. The spinner pairs each
 * quantity in qntry with its price in prcu; tapping Add opens Grcry_single with the item's fields
 * and the chosen index.
 */
public class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.ViewHolder> {

    private Context context;
    private List<GIT> items;
    private ImageLoader imageLoader;

    public ItemsAdapter(List<GIT> items, Context context) {
        // The caller's list itself is kept, so its later additions show after a notify.
        this.items = items;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grcry_itemst, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final GIT item = items.get(position);

        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
        // The thumbnail path is relative to the base url string.
        holder.imageView.setImageUrl(context.getResources().getString(R.string.url) + item.getThumbnailUrl(), imageLoader);
        holder.progressBar.setVisibility(View.GONE);
        holder.textViewName.setText(item.getNms());
        holder.textViewBran.setText(item.getBran());

        // Quantities and prices are paired by index, e.g. "1 kg,500 g" and "40,22".
        List<String> quantities = Arrays.asList(item.getQntry().split("\\s*,\\s*"));
        List<String> prices = Arrays.asList(item.getPrcu().split("\\s*,\\s*"));
        List<String> spinnerArray = new ArrayList<>();
        for (int i = 0; i < quantities.size(); i++) {
            spinnerArray.add(quantities.get(i) + " - " + prices.get(i));
        }
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(holder.itemView.getContext(), R.layout.spinner, spinnerArray);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_drop);
        holder.spinner.setAdapter(spinnerAdapter);

        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = view.getContext();
                Intent intent = new Intent(context, Grcry_single.class);
                intent.putExtra("nms", item.getNms());
                intent.putExtra("prcu", item.getPrcu());
                intent.putExtra("quan", item.getQntry());
                intent.putExtra("bran", item.getBran());
                intent.putExtra("slrid", item.getSlrid());
                intent.putExtra("cati", item.getCati());
                intent.putExtra("codu", item.getCuds());
                intent.putExtra("type", item.getTyp());
                intent.putExtra("subty", item.getSubty());
                intent.putExtra("imonf", item.getImonf());
                // The index into both lists, as a string, as CardAdapter sends it.
                intent.putExtra("xy", String.valueOf(holder.spinner.getSelectedItemPosition()));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        NetworkImageView imageView;
        TextView textViewName;
        TextView textViewBran;
        Button addButton;
        ProgressBar progressBar;
        Spinner spinner;

        public ViewHolder(View itemView) {
            super(itemView);
            addButton = (Button) itemView.findViewById(R.id.Add);
            imageView = (NetworkImageView) itemView.findViewById(R.id.rankim);
            textViewName = (TextView) itemView.findViewById(R.id.nmzs);
            textViewBran = (TextView) itemView.findViewById(R.id.bran);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb);
            spinner = (Spinner) itemView.findViewById(R.id.spinner);
        }
    }
}
