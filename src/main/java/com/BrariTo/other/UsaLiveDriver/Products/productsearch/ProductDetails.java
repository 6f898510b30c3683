package com.BrariTo.other.UsaLiveDriver.Products.productsearch;

/**
 * A product of the warehouse catalogue ("almacen"), with the name, description and picture that
 * the product list shows.
 */
public class ProductDetails {

    private final String nombre;
    private final String descripcion;
    private final String imageUrl;

    public ProductDetails(Integer id, String nombre, String precio, String descripcion, String imageUrl) {
        this.nombre = nombre;
        this.descripcion = descripcion;
        this.imageUrl = imageUrl;
    }

    public String getNombre() {
        return nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
