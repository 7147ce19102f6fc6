package com.tf.webtop.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.util.Enumeration;

class VerticalLayout implements LayoutManager {

    private final IconTextLabel panel;

    VerticalLayout(IconTextLabel p) {
        panel = p;
    }

    /**
     * 관련 없음
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    /**
     * 관련 없음
     */
    public void removeLayoutComponent(Component comp) {
    }

    /**
     * 가장 넓은 label 의 width 와 label 들의 height 합을
     * 넘겨 줌
     *
     * @param target
     * @return Dimension
     */
    public Dimension preferredLayoutSize(Container target) {

        IconTextLabel panel = (IconTextLabel) target;
        Dimension d;
        int width = 0, height = 0;
        Enumeration enu = panel.labels.elements();

        while (enu.hasMoreElements()) {
            d = ((Component) enu.nextElement()).getPreferredSize();
            width = (width > d.width) ? width : d.width;
            height += d.height;
        }
        return new Dimension(width, height);
    }

    /**
     * 컨테어너의 최소한의 보정된 크기를 넘김
     *
     * @param target
     * @return Dimension
     */
    public Dimension minimumLayoutSize(Container target) {
        return preferredLayoutSize(target);
    }

    /**
     * 컨테이너의 children 이 위에서 부터 연속적으로 위치하도록 함
     *
     * @param target
     */
    public void layoutContainer(Container target) {

        IconTextLabel panel = (IconTextLabel) target;
        int left = 0, top = 0;
        Dimension pref = preferredLayoutSize(target);
        int width = pref.width;
        Enumeration enu = panel.labels.elements();

        while (enu.hasMoreElements()) {
            Component comp = (Component) enu.nextElement();
            comp.setLocation(left, top);
            Dimension pd = comp.getPreferredSize();
            comp.setSize(width, pd.height);
            top += pd.height;
        }
    }
}
