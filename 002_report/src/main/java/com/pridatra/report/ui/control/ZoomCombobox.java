/*
 * A fixed-size combo box that offers six zoom factors, from 1 to 4. Each factor is stored as a
 * Float item and shown to the user as a whole percentage by an inner renderer, so callers can read
 * the selected item directly as a scale factor.
 */
package com.pridatra.report.ui.control;

import com.pridatra.report.anno.Copyright;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * ZoomCombobox class used to display a combobox with zoom percent
 */
@Copyright("panda")
public final class ZoomCombobox extends JComboBox {

    public ZoomCombobox() {
        Vector<Float> vecRate = new Vector<Float>();

        // The items are kept in ascending order, so index 0 is the smallest factor and the last
        // index is the largest. Callers that step the selection up or down by index depend on this
        // order.
        vecRate.add(new Float(1f));
        vecRate.add(new Float(1.25));
        vecRate.add(new Float(1.5));
        vecRate.add(new Float(2f));
        vecRate.add(new Float(3f));
        vecRate.add(new Float(4f));

        setModel(new DefaultComboBoxModel(vecRate));
        setRenderer(new PercentListRender());
        setMaximumSize(new Dimension(60, 24));
        setPreferredSize(new Dimension(60, 24));
    }

    private class PercentListRender
        extends JLabel
        implements ListCellRenderer {
        /**
         * JLabel is not opaque by default, so without this the selection background set below
         * would never be painted.
         */
        public PercentListRender() {
            setOpaque(true);
        }

        public Component getListCellRendererComponent(JList list, Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus) {

            // Every item in the model is a Float, and an item of any other type would make this
            // cast throw.
            Float floatValue = (Float) value;
            setBackground(isSelected ? list.getSelectionBackground() :
                          list.getBackground());
            setForeground(isSelected ? list.getSelectionForeground() :
                          list.getForeground());

            // The factor is multiplied by 100 and truncated to an int. For example, 1.25 becomes
            // 125 and is shown as "125%".
            setText(String.valueOf((int) (floatValue.floatValue() * 100)) + "%");

            return this;
        }
    }
}
