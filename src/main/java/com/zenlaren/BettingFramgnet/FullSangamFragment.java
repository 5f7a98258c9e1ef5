/*
 * Reuses HalfSangamFragment's toolbar, checks and request, changing only the view ids, the game
 * name and the bet read from the screen.
 */
package com.zenlaren.BettingFramgnet;

import com.zenlaren.R;

/**
 * Full sangam bet: an open panna with a close panna, and points. HalfSangamFragment with its own
 * layout (game choice 7 from the categories screen).
 */
public class FullSangamFragment extends HalfSangamFragment {

    public FullSangamFragment() {
        // Leaves every argument null.
        this(null, null, null, null, null);
    }

    public FullSangamFragment(String marketId, String gameId, String gameChoiceId, String marketName, String marketStatus) {
        super(marketId, gameId, gameChoiceId, marketName, marketStatus);
        // Assigned after the parent's field initializers and before onCreateView reads them.
        layoutId = R.layout.fragment_full_sangam;
        dateId = R.id.todayDatefullSnagam;
        submitId = R.id.submitFullSangam;
        parentId = R.id.fullSangamOpenLayout;
        successId = R.id.successFullSangamBat;
        successBtnId = R.id.succesBtnFullSangam;
        gameName = "Full Sangam";
    }

    /**
     * Left empty because this layout has no radio group, so radioGroup stays null and bet below
     * must not read it.
     */
    @Override
    protected void init() {
    }

    /**
     * Kind "PP" makes validation check both numbers as pannas, and BetType is always "Open". For
     * example, open "123" and close "140" are sent as number "123-140".
     */
    @Override
    protected String[] bet() {
        return new String[]{text(R.id.fullSangamOpenPana), text(R.id.fullSangmaClosePana), text(R.id.fullSangamPoints), "Open", "PP"};
    }
}
