package com.BrariTo.other.UsaLiveDriver.Products.productsearch;

/**
 * One product of the stock: the id of its "products" document, its expiry as shown ("CAD: MMM/yy"),
 * whether it is preassigned, and its details from "almacen".
 */
public class Product {

    private final String product_id;
    private final String expiration;
    private final Boolean preasigned;
    private final ProductDetails details;

    public Product(String product_id, String expiration, Boolean preasigned, ProductDetails details) {
        this.product_id = product_id;
        this.expiration = expiration;
        this.preasigned = preasigned;
        this.details = details;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getExpiration() {
        return expiration;
    }

    /**
     * A document without "pre-asigned" counts as not preassigned.
     */
    public boolean isPreasigned() {
        return Boolean.TRUE.equals(preasigned);
    }

    public ProductDetails getDetails() {
        return details;
    }
}
