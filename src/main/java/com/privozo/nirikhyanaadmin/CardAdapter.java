/*
 * Binds product cards: each GIT item supplies a thumbnail path appended to the server base URL, a
 * name, a brand, and two comma-separated strings that are zipped into "option - price" entries for
 * a spinner. Pressing Add reads the row's current spinner position and opens Grcry_single with the
 * item's fields and that position as extras. One image loader is fetched lazily and shared by all
 * rows.
 */
package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {

    //this context we use for resources
    private Context context;

    //we are storing all the products in a list
    List<GIT> gitItems;
    /**
     * Fetched from AppController on the first bind and reused for every later row.
     */
    private ImageLoader imageLoader;
    /**
     * These three are adapter-wide, so every row's spinner writes to the same fields and the last
     * selection in any row wins.
     */
    private String item;
    private String itemSelected;
    private String selectedQuantity;

    //getting the context and product list with constructor
    public CardAdapter(List<GIT> gitItems, Context context) {
        this.gitItems = gitItems;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Here we will inflate the layout

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grcry_itemst, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        //getting the product of the specified position
        final GIT gitItem = gitItems.get(position);

        // getThumbnailUrl must be a path relative to the base URL held in the string resource.
        final String urlThumbnail = context.getResources().getString(R.string.url) + gitItem.getThumbnailUrl();

        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();


        holder.imageView.setImageUrl(urlThumbnail, imageLoader);
        // Hidden at once, not when the image arrives.
        holder.progressBar.setVisibility(View.GONE);


        holder.textViewName.setText(gitItem.getNms());
        holder.textViewBran.setText(gitItem.getBran());

        // A fresh list per bind, so a recycled holder never shows the previous item's options.
        final ArrayList<String> spinnerArray = new ArrayList<String>();

        // Pair each quantity option with its price
        holder.separated_o = Arrays.asList(gitItem.getOp().split("\\s*,\\s*"));
        // The pattern also strips spaces around each comma; getSp must split into at least as many
        // parts as getOp, or get(i) below throws IndexOutOfBoundsException.
        holder.separated_p = Arrays.asList(gitItem.getSp().split("\\s*,\\s*"));


        // For op "1 kg, 2 kg" and sp "50,95" the entries are "1 kg - 50" and "2 kg - 95".
        for (int i = 0; i < holder.separated_o.size(); i++) {
            spinnerArray.add(holder.separated_o.get(i) + " - " + holder.separated_p.get(i));
        }

        holder.spinnerAdapter = new ArrayAdapter<String>(holder.context,
                R.layout.spinner, spinnerArray);
        holder.spinnerAdapter.setDropDownViewResource(R.layout.spinner_drop);
        holder.spinner.setAdapter(holder.spinnerAdapter);
        holder.spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // arg2 is the selected position, stored as text; the other two fields both hold
                // that entry's label.
                item = String.valueOf(arg2);
                itemSelected = arg0.getSelectedItem().toString();
                selectedQuantity = arg0.getItemAtPosition(arg2).toString();

            }

            @Override

            public void onNothingSelected(AdapterView<?> arg0) {


            }
        });

        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Context context = view.getContext();

                // Read the selected position from the spinner in the same item layout.
                ViewGroup viewGroup = (ViewGroup) view.getParent();
                // The spinner is found through the button's parent, so it must sit under that same
                // ViewGroup; with an empty option list the position is -1.
                Spinner spinner = (Spinner) viewGroup.findViewById(R.id.spinner);
                final int pos = spinner.getSelectedItemPosition();



                // The price and quantity extras are the whole comma-separated strings; "xy"
                // carries the chosen index as text, for example "2" for the third option.
                final Intent intent = new Intent(context, Grcry_single.class);
                    intent.putExtra("nms", gitItem.getNms());
                    intent.putExtra("prcu", gitItem.getSp());
                    intent.putExtra("quan", gitItem.getOp());
                    intent.putExtra("bran", gitItem.getBran());
                    intent.putExtra("slrid", gitItem.getSlrid());
                    intent.putExtra("cati", gitItem.getCati());
                    intent.putExtra("codu", gitItem.getCuds());
                    intent.putExtra("type", gitItem.getTyp());
                    intent.putExtra("subty", gitItem.getSubty());
                    intent.putExtra("imonf", gitItem.getImonf());
                    intent.putExtra("xy",String.valueOf(pos));
                    context.startActivity(intent);


            }
        });


    }


    @Override
    public int getItemCount() {
        return gitItems.size();
    }


    /**
     * Looks up its views once, when the holder is created, so binding does no view searches.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        Context context;

        public TextView textViewPublisher;


        public NetworkImageView imageView;
        public TextView textViewName;
        public TextView textViewBran;
        Button addButton;
        public ProgressBar progressBar;
        ArrayAdapter spinnerAdapter;
        private Spinner spinner;
        public List<String> separated_o;
        public List<String> separated_p;

        public ViewHolder(View itemView) {
            super(itemView);

            addButton = (Button) itemView.findViewById(R.id.Add);
            imageView = (NetworkImageView) itemView.findViewById(R.id.rankim);
            textViewName = (TextView) itemView.findViewById(R.id.nmzs);
            textViewBran = (TextView) itemView.findViewById(R.id.bran);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb);
            spinner = (Spinner) itemView.findViewById(R.id.spinner);
            // Kept for building the spinner adapter in onBindViewHolder.
            context = itemView.getContext();
        }

    }

}
