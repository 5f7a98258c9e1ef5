package com.zenlaren.Models;

/**
 * One game of the game details list; nothing reads its fields.
 */
public class GameListModel {
}
