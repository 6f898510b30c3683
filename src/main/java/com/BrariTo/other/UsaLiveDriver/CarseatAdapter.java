/*
 * Feeds a fixed array of Carseat objects to a grid or list. Each row shows the seat's name beside
 * a fixed seat icon, and row views are reused through a ViewHolder stored in the view's tag.
 */
package com.BrariTo.other.UsaLiveDriver;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CarseatAdapter extends BaseAdapter {
    private final Context mContext;
    private final Carseat[] carseats;

    public CarseatAdapter(Context context, Carseat[] carseats) {
        this.mContext = context;
        this.carseats = carseats;
    }

    @Override
    public int getCount() {
        // The adapter holds the caller's array, not a copy, so changes to its elements appear
        // after notifyDataSetChanged.
        return carseats.length;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Item lookups through the adapter return null and every id is 0; getView reads the array
        // directly.
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Carseat carseat = carseats[position];

        // Only a newly inflated row gets a holder. A recycled convertView already carries one in
        // its tag, so the two findViewById calls run once per row view.
        if (convertView == null) {
            final LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            convertView = layoutInflater.inflate(R.layout.item_carseat, null);

            final ImageView imageView = (ImageView)convertView.findViewById(R.id.imageview_cover_art);
            final TextView nameTextView = (TextView)convertView.findViewById(R.id.textview_book_name);

            final ViewHolder viewHolder = new ViewHolder(nameTextView, imageView);
            convertView.setTag(viewHolder);
        }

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
