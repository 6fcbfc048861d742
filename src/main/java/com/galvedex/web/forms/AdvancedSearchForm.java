/*
 * Holds an advanced search request: the name of the entity wanted as the result and the list of
 * search fields to match.
 */
package com.galvedex.web.forms;

import com.galvedex.model.AdvancedSearchField;

import java.util.List;

public class AdvancedSearchForm {

  public String getResultantEntity() {
    return resultantEntity;
  }

  public void setResultantEntity(String resultantEntity) {
    this.resultantEntity = resultantEntity;
  }

  public List<AdvancedSearchField> getFieldList() {
    return fieldList;
  }

  public void setFieldList(List<AdvancedSearchField> fieldList) {
    this.fieldList = fieldList;
  }
  /**
   * Both start null, so the getters return null until something sets them.
   */
  private String resultantEntity = null;
  private List<AdvancedSearchField> fieldList = null;
}
