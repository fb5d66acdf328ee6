/*
 * Contract for an object bound to a named data field with a value to get and set.
 */
package com.pridatra.report.widget;

import com.pridatra.report.anno.Copyright;

@Copyright("Panda")
public interface IDataField {
  void setDataField(String datafield);
  String getDataField();
  Object getValue();
  void setValue(Object value);
}
