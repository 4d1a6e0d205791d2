/*
 * Checks the exit dialogs on a started AISActivity. The exit alert must show its texts, leave the
 * game running on Cancel and finish the activity on OK. Its width must match the screen only when
 * display type -3 entries set IsExitPopupFullSize. The rate dialog's buttons must open the store
 * page that its boolean picks, or the more-apps link it was given.
 */
package com.obnerix.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.lib.AISCommon;
import org.cocos2dx.lib.R;
import org.junit.Test;

public class ExitDialogsTest extends AdTestBase {

	@Test
	public void exitAlertShowsItsTextsAndOkFinishesTheGame() throws Exception {
		start();
		AISExitAlertDialog2 exit = new AISExitAlertDialog2(activity);
		exit.showDialog("Exit", "Leave the game?", "Yes", "No");
		assertEquals("Leave the game?", AdDialogsTest.text(exit, R.id.alertDesc));
		assertEquals("No", AdDialogsTest.text(exit, R.id.alertCancel));
		exit.findViewById(R.id.alertCancel).performClick();
		// The 600 ms idle lets delayed work on the main looper run before isFinishing is read.
		idle(600);
		assertFalse(exit.isShowing() || activity.isFinishing());
		exit.showDialog("Exit", "Leave the game?", "Yes", "No");
		exit.findViewById(R.id.alertOk).performClick();
		idle(600);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitAlertIsFullSizeWhenTheServiceSaysSo() throws Exception {
		// Element 0 of getScreenSizeInPixels is the width, compared here with the window's layout
		// width.
		int width = new AISCommon(start()).getScreenSizeInPixels()[0];
		AISExitAlertDialog2 exit = new AISExitAlertDialog2(activity);
		exit.showDialog("Exit", "Leave the game?", "Yes", "No");
		assertNotEquals(width, exit.getWindow().getAttributes().width);

		set(-3, "IsExitPopupFullSize", true);
		start();
		exit = new AISExitAlertDialog2(activity);
		exit.showDialog("Exit", "Leave the game?", "Yes", "No");
		assertEquals(width, exit.getWindow().getAttributes().width);
	}

	@Test
	public void exitRateOpensThePlayOrAmazonPageAndMoreApps() throws Exception {
		start();
		// true picks the Play pages built from the package name; with a null more-apps link, More
		// opens the more_play_gamecastor string.
		AISExitRateDialog play = new AISExitRateDialog(activity, "Exit", "Rate us?", "Yes", "Rate", "More", true, null);
		play.show();
		assertEquals("Rate us?", AdDialogsTest.text(play, R.id.rate_exit_desc));
		assertEquals("http://play.google.com/store/apps/details?id=org.cocos2dx.lib",
				tap(play.findViewById(R.id.rate_exit_rate)));
		play.show();
		assertEquals(activity.getString(R.string.more_play_gamecastor), tap(play.findViewById(R.id.rate_exit_more)));

		// false picks the other store's pages; an empty link also falls back to that store's
		// string resource.
		AISExitRateDialog amazon = new AISExitRateDialog(activity, "Exit", "Rate us?", "Yes", "Rate", "More", false, "");
		amazon.show();
		assertEquals("http://www.amazon.com/gp/mas/dl/android?p=org.cocos2dx.lib",
				tap(amazon.findViewById(R.id.rate_exit_rate)));
		amazon.show();
		assertEquals(activity.getString(R.string.more_amazon_gamecastor), tap(amazon.findViewById(R.id.rate_exit_more)));

		// A non-empty link replaces the string resource for More.
		AISExitRateDialog given = new AISExitRateDialog(activity, "Exit", "Rate us?", "Yes", "Rate", "More", true,
				"market://search?q=pub:Obnerix");
		given.show();
		assertEquals("market://search?q=pub:Obnerix", tap(given.findViewById(R.id.rate_exit_more)));
		given.show();
		given.findViewById(R.id.rate_exit_yes).performClick();
		idle(600);
		assertTrue(activity.isFinishing());
	}
}
