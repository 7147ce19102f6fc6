/*
 * A transparent panel showing a wait cursor that consumes every mouse, mouse-motion and key event
 * delivered to it, so components beneath it get no input while it is shown. The constructor sets
 * the appearance first, then registers the panel as its own listener for all three event kinds.
 */
package com.tf.webtop.util;

import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;

public class GlassPane extends JPanel implements MouseMotionListener,
        MouseListener, KeyListener {

    public GlassPane() {
        super();
        setName("glassPane");
        initAppearance();
        registerListeners();
    }

    /**
     * 페인 스타일 변경
     */
    private void initAppearance() {
        setOpaque(false);
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
    }

    private void registerListeners() {
        // Having any mouse listener makes Swing deliver mouse events to this panel rather than to
        // the components under it.
        addMouseListener(this);
        addMouseMotionListener(this);
        addKeyListener(this);
    }

    private void consumeEvent(MouseEvent ev) {
        ev.consume();
    }

    public void mouseClicked(MouseEvent ev) {
        consumeEvent(ev);
    }

    public void mousePressed(MouseEvent ev) {
        consumeEvent(ev);
    }

    public void mouseReleased(MouseEvent ev) {
        consumeEvent(ev);
    }

    public void mouseEntered(MouseEvent ev) {
        consumeEvent(ev);
    }

    public void mouseExited(MouseEvent ev) {
        consumeEvent(ev);
    }

    public void mouseDragged(MouseEvent ev) {
        consumeEvent(ev);
    }

    public void mouseMoved(MouseEvent ev) {
        consumeEvent(ev);
    }

    /**
     * Key events reach these handlers only while the panel holds keyboard focus.
     */
    public void keyPressed(KeyEvent ke) {
        ke.consume();
    }

    public void keyReleased(KeyEvent ke) {
        ke.consume();
    }

    public void keyTyped(KeyEvent ke) {
        ke.consume();
    }

}
