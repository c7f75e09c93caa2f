package com.prirotec.board.domain;

/**
 * A picture's zoom toggle: which page's picture and the display mode it now has.
 */
public class ActionScale {
    private String action;
    private int position;
    private int status;

    public void setAction(String action) {
        this.action = action;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
