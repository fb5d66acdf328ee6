package com.pridatra.report.ui;

import com.pridatra.report.widget.ISeriableWidget;

/**
 * initEditor must run before commitEdit, and only commitEdit writes values back to the widget.
 */
public interface IPropertyEditor {
    /**
     * init widgets values
     * @param widget the widget need to edit
     */
    void initEditor(ISeriableWidget widget, Object param);

    /**
     * commit editor's result to corresponding cell
     */
    void commitEdit();
}
