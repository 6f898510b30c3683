package com.BrariTo.other.UsaLiveDriver.Products.productsearch;

/**
 * A product of the warehouse catalogue ("almacen"): id, name, price, description and picture.
 */
public class ProductDetails {

    private final Integer id;
    private final String nombre;
    private final String precio;
    private final String descripcion;
    private final String imageUrl;

    public ProductDetails(Integer id, String nombre, String precio, String descripcion, String imageUrl) {
        this.id = id;
        this.nombre = nombre;
        this.precio = precio;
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
