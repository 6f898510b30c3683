/*
 * Parses a JSON array of arrival records into ArrivalSheetRow objects once, in the constructor,
 * and renders them as list rows. getListFromJson keeps only records whose "servicio" contains "-".
 * getCount, getItem and getView all read that parsed list rather than the superclass's own item
 * list. getView reuses or inflates sheet_row_list_item, fills the client, service, received time,
 * greeter and driver, and colors rows alternately.
 */
package com.BrariTo.other.UsaLiveDriver;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArrivalsSheetAdapter extends ArrayAdapter {

    private List<ArrivalSheetRow> arrivalsList;

    public ArrivalsSheetAdapter(Context context, String listado) {
        super(context, 0);
        arrivalsList = getListFromJson(listado);
    }

    @Override
    public int getCount() {
        return arrivalsList != null ? arrivalsList.size() : 0;
    }

    @Nullable
    @Override
    public ArrivalSheetRow getItem(int position) {
        return arrivalsList.get(position);
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sheet_row_list_item, parent, false);
        }

        ArrivalSheetRow row = arrivalsList.get(position);

        TextView client = ((TextView) convertView.findViewById(R.id.clientDataTextView));
        TextView service = ((TextView) convertView.findViewById(R.id.serviceDataTextView));
        TextView received = ((TextView) convertView.findViewById(R.id.receivedDataTextView));
        TextView staff = ((TextView) convertView.findViewById(R.id.staffDataTextView));
        TextView driver = ((TextView) convertView.findViewById(R.id.driverDataTextView));

        // Alternate row background colors
        int colorRes;
        // Even positions get holo_green_light and odd ones get blue_normal, so positions 0, 1 and
        // 2 give green, blue and green.
        if (position % 2 == 0) {
            colorRes = R.color.holo_green_light;
        } else {
            colorRes = R.color.blue_normal;
        }

        // Every parsed row passes this test, because getListFromJson drops ids without "-".
        // Recycled views therefore always get all five fields and the background overwritten.
        if (row.getItemId().contains("-")) {
            // Spaces are removed before splitting, and only the first piece is shown. For example,
            // "1234 - A" becomes "1234-A" and shows "1234".
            String[] itemId = row.getItemId().replace(" ", "").split("-");
            service.setText(itemId[0]);
            client.setText(row.getClient());
            received.setText(row.getReceivedTime());
            staff.setText(row.getGreeter());
            convertView.setBackgroundResource(colorRes);
            // A null driver comes from the five-argument constructor. Setting empty text clears
            // any driver left over in a recycled view.
            if (row.getDriver() != null) {
                driver.setText(row.getDriver());
            } else {
                driver.setText("");
            }
        }

        return convertView;
    }

    private List<ArrivalSheetRow> getListFromJson(String listado) {
        List<ArrivalSheetRow> arrivalSheetRowList = new ArrayList<>();

        try {
            JSONArray driversDataArray = new JSONArray(listado);

            for(int i = 0; i < driversDataArray.length(); i++) {
                JSONObject driverData = driversDataArray.getJSONObject(i);
                // getString throws JSONException when a key is missing, which ends the whole
                // parse.
                String itemId = driverData.getString("servicio");
                if (itemId.contains("-")) {
                    // An empty driver string selects the constructor that leaves driver null. Any
                    // other value is stored as given.
                    if (driverData.getString("driver").length() == 0) {
                        ArrivalSheetRow arrivalSheetRow = new ArrivalSheetRow(
                                driverData.getString("client"),
                                driverData.getString("servicio"),
                                driverData.getString("hrecibido"),
                                driverData.getString("greeter"),
                                driverData.getString("row"));
                        arrivalSheetRowList.add(arrivalSheetRow);
                    } else {
                        ArrivalSheetRow arrivalSheetRow = new ArrivalSheetRow(
                                driverData.getString("client"),
                                driverData.getString("servicio"),
                                driverData.getString("hrecibido"),
                                driverData.getString("greeter"),
                                driverData.getString("row"),
                                driverData.getString("driver"));
                        arrivalSheetRowList.add(arrivalSheetRow);
                    }
                }
            }

        } catch (JSONException e) {
            // A parse error stops the loop, so rows added before it are still returned and later
            // records are dropped. Input that is not a valid array yields an empty list.
            e.printStackTrace();
        }

        return arrivalSheetRowList;
    }
}
