package com.galvedex.web.editors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.galvedex.model.Product;
import com.galvedex.service.ObjectLookupService;

import org.junit.Test;

public class ObjectByIdEditorTest {

    @Test
    public void bindsAnObjectByItsId() {
        final Product product = new Product();
        product.setId(42L);
        ObjectLookupService lookup = new ObjectLookupService() {
            @Override
            public <T> T locateObjectById(Class<T> klass, String id) {
                if (!"42".equals(id)) {
                    throw new IllegalArgumentException("no " + klass.getSimpleName() + " " + id);
                }
                return klass.cast(product);
            }
        };
        ObjectByIdEditor<Product> editor = new ObjectByIdEditor<Product>(lookup, Product.class);
        editor.setAsText("42");
        assertSame(product, editor.getValue());
        assertEquals("42", editor.getAsText());
        editor.setAsText("7");
        assertNull(editor.getValue());
        editor.setAsText("42");
        editor.setAsText(null);
        assertNull(editor.getValue());
    }
}
