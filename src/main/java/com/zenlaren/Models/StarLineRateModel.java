package com.zenlaren.Models;

/**
 * A Star Line game and its rate per 10 points, as a main game rate.
 */
public class StarLineRateModel extends GameRateModel {
}
