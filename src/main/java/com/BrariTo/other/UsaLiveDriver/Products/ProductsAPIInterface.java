/*
 * Retrofit declaration of the products call, which POSTs a GetProducts body and yields a
 * ResponseProducts.
 */
package com.BrariTo.other.UsaLiveDriver.Products;

import com.BrariTo.other.UsaLiveDriver.Products.Objects.GetProducts;
import com.BrariTo.other.UsaLiveDriver.Products.Objects.ResponseProducts;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ProductsAPIInterface  {

    /**
     * An absolute URL here makes Retrofit ignore the client's base URL.
     */
    @POST("https://functions.example/products")
    Call<ResponseProducts> getProducts(@Body GetProducts body);

}
