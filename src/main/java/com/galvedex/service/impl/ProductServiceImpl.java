package com.galvedex.service.impl;

import com.galvedex.model.Product;
import com.galvedex.service.ProductService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class ProductServiceImpl implements ProductService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Saves the product's unit of measure.
     */
    public Product updateProduct(Product product) {
        jdbcTemplate.update("UPDATE products SET uom = ? WHERE id = ?", product.getUom(), product.getId());
        return product;
    }
}
