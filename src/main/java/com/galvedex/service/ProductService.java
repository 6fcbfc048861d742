package com.galvedex.service;

import com.galvedex.model.Product;

/**
 * Saves products.
 */
public interface ProductService {

    Product updateProduct(Product product);
}
