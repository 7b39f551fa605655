/*
 * A menu component that holds children in insertion order and forwards reset, draw, update and
 * pointer events to each of them. Setting a modal item limits active drawing and pointer input to
 * that one child, while updates still reach every child.
 */
package com.daltenia.jhkew.fdg;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class MenusGroup extends MenusComponent {

    protected          Vector     mComponents = new Vector (5);
    protected MenusComponent  mModalItem;

    public void removeComponent (final MenusComponent c) {
        mComponents.removeElement (c);
    }

    public void addComponent (final MenusComponent c) {
        mComponents.addElement (c);
        c.setParent (this);
    }

        @Override
        public void reset() {
            // let children reset

            for (int i = 0; i < mComponents.size(); i++) {

                MenusComponent c = (MenusComponent) mComponents.elementAt(i);
                c.reset();

            }
        }

    @Override
    public void draw (final Graphics g, final boolean isActive) {

        for (int i = 0; i < mComponents.size(); i++) {

            final MenusComponent c = (MenusComponent) mComponents.elementAt (i);
            // A child that is not the modal item is still drawn, just with isActive false.
            c.draw (g, isActive && (mModalItem == null || mModalItem == c));

        }
    }

    @Override
    public int update (final int deltaTime) {

        // -1 means no result. It is returned when the group is empty or every child returns -1.
        int finalRet = -1;

        for (int i = 0; i < mComponents.size(); i++) {

            final MenusComponent c = (MenusComponent) mComponents.elementAt (i);
            final int ret = c.update (deltaTime);
            if (ret != -1) finalRet = ret; // use last non -1 return value to delegate to an outer scope
        }

        return finalRet;
    }

    @Override
    public void pointerEvent (final int x, final int y, final int event) {

        for (int i = 0; i < mComponents.size(); i++) {
            final MenusComponent c = (MenusComponent) mComponents.elementAt (i);

            if (mModalItem == null || mModalItem == c) c.pointerEvent (x, y, event);

        }
    }

    public void setModalItem (final MenusComponent item) {
        mModalItem = item;
    }



}
