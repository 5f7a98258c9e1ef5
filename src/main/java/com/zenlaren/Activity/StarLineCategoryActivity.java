/*
 * Reads the market's extras, titles the screen by market type and betting time, and turns a tap on
 * one of four game images into an Intent carrying the chosen game's type and choice ids.
 */
package com.zenlaren.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenlaren.Base.BaseActivity;
import com.zenlaren.R;

/**
 * The four games of one Star Line market time. Each opens its betting screen in ReplaceActivity with
 * status "starLineMarket" and the market's betting time, which the betting screens' Star Line branch
 * sends with the bid.
 */
public class StarLineCategoryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * All of these are set from the launching Intent in onCreate and read again in onClick; any of
     * them is null when its extra is absent.
     */
    String bettingTimeStarLine, marketId, marketType, statusStarLine, title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_line_category);
        Intent intent = getIntent();
        bettingTimeStarLine = intent.getStringExtra("bettingTimeStarLine");
        marketId = intent.getStringExtra("MarketId");
        marketType = intent.getStringExtra("MarketType");
        statusStarLine = intent.getStringExtra("statusStarLine");
        // The shared static type changes only when this Intent carries one; otherwise the value
        // left by an earlier screen stays.
        if (marketType != null) {
            StarLineMarketActivity.str_markettype = marketType;
        }
        // A "starline_market_one" type, in any case, gives "PLAY JACKPOT " plus the time, and any
        // other type, or none, gives "STARLINE " plus the time. A missing time appends the text
        // "null".
        title = ("starline_market_one".equalsIgnoreCase(marketType) ? "PLAY JACKPOT " : "STARLINE ") + bettingTimeStarLine;

        setToolbar(title);

        findViewById(R.id.imgstarLineSingelDigite).setOnClickListener(this);
        findViewById(R.id.imgstarLineSinglePana).setOnClickListener(this);
        findViewById(R.id.imgstarLineDoublePana).setOnClickListener(this);
        findViewById(R.id.imgstarLineTriplePana).setOnClickListener(this);
    }

    /**
     * typeId and gameChoiceId are the pairs CategoriesGameFragment uses for the same games.
     */
    @Override
    public void onClick(View v) {
        // The defaults, "3" and 1, cover the single digit image and any other view.
        String typeId = "3";
        int gameChoiceId = 1;
        if (v.getId() == R.id.imgstarLineSinglePana) {
            typeId = "5";
            gameChoiceId = 3;
        } else if (v.getId() == R.id.imgstarLineDoublePana) {
            typeId = "6";
            gameChoiceId = 4;
        } else if (v.getId() == R.id.imgstarLineTriplePana) {
            typeId = "7";
            gameChoiceId = 5;
        }
        Intent intent = new Intent(this, ReplaceActivity.class);
        intent.putExtra("typeId", typeId);
        intent.putExtra("marketId", marketId);
        intent.putExtra("gameId", "1");
        // gameChoiceId goes in as an int extra while the other ids are strings, so the reader must
        // fetch it as an int.
        intent.putExtra("gameChoiceId", gameChoiceId);
        intent.putExtra("gameicon", "");
        // The toolbar title is passed on as the market name.
        intent.putExtra("marketName", title);
        intent.putExtra("marketStatus", statusStarLine);
        intent.putExtra("status", "starLineMarket");
        intent.putExtra("bettingTimeStarLine", bettingTimeStarLine);
        startActivity(intent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
