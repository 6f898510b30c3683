package com.BrariTo.other.UsaLiveDriver;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Builds the okhttp Requests that ServicioFBFragment sends for the client's balance, the hotel's
 * info and the hotel's pictures. The caller makes its own client and reads the JSON answer. The
 * hotel's info and pictures come from the coordinates service, which picks its answer by the
 * form field "function".
 */
public class RequestHandler {

    /**
     * Booking info of the reservation folio (the "1234" of "Client@1234-2"). Answer: "Status",
     * "Data.Service.DATE" and "Data.Balance".
     */
    static Request getServiceBalance(String folio) {
        FormBody formBody = new FormBody.Builder()
                .add("folio", folio)
                .build();
        return post(Config.GET_BALANCE, formBody);
    }

    /**
     * Whether the hotel is known ("exists") and whether its coordinates are approximate
     * ("inexacto" "1").
     */
    static Request getHotelInfo(String hotel) {
        FormBody formBody = new FormBody.Builder()
                .add("function", "get-hotel-info")
                .add("hotel", hotel)
                .build();
        return post(Config.GET_HOTEL_IMAGES, formBody);
    }

    /**
     * The hotel's pictures, answered as a JSON array of image URLs.
     */
    static Request getHotelImages(String hotel) {
        FormBody formBody = new FormBody.Builder()
                .add("function", "get-hotel-images")
                .add("hotel", hotel)
                .build();
        return post(Config.GET_HOTEL_IMAGES, formBody);
    }

    private static Request post(String url, FormBody formBody) {
        return new Request.Builder()
                .url(url)
                .addHeader("cache-control", "no-cache")
                .post(formBody)
                .build();
    }
}
