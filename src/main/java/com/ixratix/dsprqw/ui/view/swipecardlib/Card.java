/*
 * Plain holder for a card's name and image resource id.
 */
package com.ixratix.dsprqw.ui.view.swipecardlib;

/**
 * 一张卡片
 */
public class Card {
    public String name;
    public int imageId;
}
