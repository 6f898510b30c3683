/*
 * Builds the products service by creating ProductsAPIInterface on the RetrofitClient returned for
 * a fixed base URL.
 */
package com.BrariTo.other.UsaLiveDriver.Products;

import com.BrariTo.other.UsaLiveDriver.RetrofitClient;

public class ProductsAPIUtils {
    public static final String BASE_URL_FIRESTORE = "https://products-db.example/node-client/operacion";

    public static ProductsAPIInterface getProducts() {
        return RetrofitClient.getClient(BASE_URL_FIRESTORE).create(ProductsAPIInterface.class);
    }

}
