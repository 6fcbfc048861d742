/*
 * Converts between an entity and the text of its id, so bound form fields carry ids while the
 * model holds entities of the class given at construction. Text is turned back into an entity
 * through ObjectLookupService.locateObjectById.
 */
package com.galvedex.web.editors;

import com.galvedex.model.EntityBase;
import com.galvedex.service.ObjectLookupService;

import java.beans.PropertyEditorSupport;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

public class ObjectByIdEditor<T extends EntityBase> extends PropertyEditorSupport {

    private static Logger logger = Logger.getLogger(ObjectByIdEditor.class);

    @Autowired
    ObjectLookupService service;

    private Class<T> klass;

    public ObjectByIdEditor(ObjectLookupService service, Class<T> klass) {
        this.service = service;
        this.klass = klass;
    }

    @Override
    public String getAsText() {
        T type = (T) getValue();
        // An empty value gives an empty string instead of an id.
        return type != null ? type.getId().toString() : "";
    }

    @Override
    public void setAsText(String ObjectId) throws IllegalArgumentException {
        T object = null;
        if (ObjectId == null) {
            setValue(null);
        } else {
            try {
                object = (T) service.locateObjectById(klass, ObjectId);
            } catch (Exception e) {
                logger.error("Error found...", e);
            }
            setValue(object);
        }
    }
}
