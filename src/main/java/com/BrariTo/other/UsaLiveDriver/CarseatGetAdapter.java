/*
 * Uses the same grid adapter pattern as CarseatAdapter but is backed by an ArrayList of Carseat
 * and inflates item_carseat_get rows. Each row shows the seat's name and a fixed seat icon, and
 * views are reused through a ViewHolder stored in the tag.
 */
package com.BrariTo.other.UsaLiveDriver;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class CarseatGetAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * The list is kept by reference, so items the caller adds or removes appear after
     * notifyDataSetChanged; getCount reads its current size.
     */
    private final ArrayList<Carseat> carseats;

    public CarseatGetAdapter(Context context, ArrayList<Carseat> carseats) {
        this.mContext = context;
        this.carseats = carseats;
    }

    @Override
    public int getCount() {
        return carseats.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every position; getView reads the list
        // directly.
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Carseat carseat = carseats.get(position);

        if (convertView == null) {
            final LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            // Inflating with a null parent ignores the root layout parameters in the row XML; the
            // grid adds the returned view itself.
            convertView = layoutInflater.inflate(R.layout.item_carseat_get, null);

            final ImageView imageView = (ImageView)convertView.findViewById(R.id.imageview_cover_art);
            final TextView nameTextView = (TextView)convertView.findViewById(R.id.textview_book_name);

            final ViewHolder viewHolder = new ViewHolder(nameTextView, imageView);
            convertView.setTag(viewHolder);
        }

        // This works for both new and recycled rows, because every row view created above carries
        // a holder in its tag.
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.nameTextView.setText(carseat.getName());
        holder.imageViewCoverArt.setImageResource(R.drawable.ic_airline_seat_recline_normal_black_24dp);

        return convertView;
    }

    private class ViewHolder {
        private final TextView nameTextView;
        private final ImageView imageViewCoverArt;

        public ViewHolder(TextView nameTextView, ImageView imageViewCoverArt) {
            this.nameTextView = nameTextView;
            this.imageViewCoverArt = imageViewCoverArt;
        }
    }
}
