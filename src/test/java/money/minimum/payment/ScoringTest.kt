/*
 * Drives the scoring tab, the voting dialogs and the winner tables through the real activities
 * against the test server, and checks what each screen shows. scoringTab,
 * zojinoFromTheBottomAdvert and tapMedal reach a screen and wait until its rows are bound, and
 * most tests start from one of them after signIn. Connection tests arm server.dropNext on a path
 * before the screen that calls it opens, so that answer is lost, and then wait for the spinner to
 * go. mainStarts drains the queue of started activities, so a test calls it once to clear old
 * starts before the action it counts.
 */
package money.minimum.payment

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import money.minimum.payment.ui.activities.MainActivity
import money.minimum.payment.ui.fragment.ScoreNewFragment
import money.minimum.payment.ui.fragmentDialog.EditProfileDialogFragment
import money.minimum.payment.ui.fragmentDialog.RankingZojinoDialogFragment
import money.minimum.payment.ui.fragmentDialog.ScoreboardDialogFragment
import money.minimum.payment.ui.fragmentDialog.StoryDialogFragment
import money.minimum.payment.ui.fragmentDialog.VoteListDialogFragment
import money.minimum.payment.ui.fragmentDialog.VoteSuccessDialogFragment
import money.minimum.payment.ui.fragmentDialog.ZojinoDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Each test signs in itself; the points it expects come from the server's seed data plus what the
 * test posts.
 */
class ScoringTest : AppTest() {

    /** The medal rows in the stand-in's order. */
    private val buySerial = 0
    /**
     * Row indices into recycler_score that tapMedal passes to findViewHolderForAdapterPosition;
     * row 2 is never tapped here.
     */
    private val profileCompletion = 1
    private val instagramFollow = 3

    /** Taps the Scoring tab of the bottom navigation; the fragment once its medals are shown. */
    private fun scoringTab(main: AppCompatActivity): ScoreNewFragment {
        // Tapping the Scoring item on the bottom navigation puts a ScoreNewFragment under the tag
        // "network".
        click(main.findViewById(R.id.main_navigation), R.id.navigation_Scoring)
        var tab: ScoreNewFragment? = null
        // The lambda assigns tab on each poll, because the fragment may not be added yet; the
        // nullable cast gives null until it is.
        waitFor("scoring tab") { tab = main.supportFragmentManager.findFragmentByTag("network") as ScoreNewFragment?; tab?.view != null }
        // A holder at position 5 means at least six medal rows are bound, so tapMedal can use any
        // row up to 5 without its !! failing.
        waitFor("medals") { tab!!.requireView().findViewById<RecyclerView>(R.id.recycler_score).findViewHolderForAdapterPosition(5) != null }
        return tab!!
    }

    /**
     * Reads a TextView's text as a String; it throws if the id is not in root.
     */
    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    /**
     * Clicks view_cont inside the row's item view; the !! throws if that row has no holder yet.
     */
    private fun tapMedal(tab: ScoreNewFragment, row: Int) =
        click(tab.requireView().findViewById<RecyclerView>(R.id.recycler_score).findViewHolderForAdapterPosition(row)!!.itemView, R.id.view_cont)

    /**
     * The card starts hidden and shows only once the home screen has loaded it, so the click waits
     * for VISIBLE.
     */
    private fun zojinoFromTheBottomAdvert(main: AppCompatActivity): ZojinoDialogFragment {
        val home = home(main).requireView()
        // Clicking while the card is still hidden would not open the dialog.
        waitFor("bottom advert") { home.findViewById<View>(R.id.card_adver4).visibility == View.VISIBLE }
        click(home, R.id.card_adver4)
        return dialog(main, ZojinoDialogFragment::class.java)
    }

    /** How many MainActivity starts the app asked for since the last call. */
    private fun mainStarts() = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        .count { it.component?.className == MainActivity::class.java.name }

    /**
     * The first vote-group list is dropped, and the reopened dialog must load the list; then a
     * dropped vote must also stop its spinner.
     */
    @Test
    fun aLostConnectionStopsTheVoteSpinners() {
        signIn()
        val main = launch() as AppCompatActivity
        server.dropNext("zojino/votegroup/list")
        val first = zojinoFromTheBottomAdvert(main)
        waitFor("the list given up") { first.requireView().findViewById<View>(R.id.progressBar).visibility == View.GONE }
        // The first dialog is dismissed so the second lookup finds the new one.
        first.dismiss()
        val zojino = zojinoFromTheBottomAdvert(main).requireView()
        val votes = zojino.findViewById<RecyclerView>(R.id.vote_recycler)
        waitFor("vote groups") { votes.findViewHolderForAdapterPosition(0) != null }
        server.dropNext("zojino/votegroup/new")
        click(votes.findViewHolderForAdapterPosition(0)!!.itemView, R.id.btn_cancel_inviter1)
        waitFor("the vote given up") { zojino.findViewById<View>(R.id.progressBar).visibility == View.GONE }
    }

    @Test
    fun turningTheScreenOnTheVoteSuccessOpensNoSecondMainScreen() {
        signIn()
        // buildActivity keeps the controller, which launch() does not hand back, so the test can
        // call recreate() later.
        val controller = Robolectric.buildActivity(MainActivity::class.java, context.packageManager.getLaunchIntentForPackage(context.packageName)).setup()
        val votes = zojinoFromTheBottomAdvert(controller.get()).requireView().findViewById<RecyclerView>(R.id.vote_recycler)
        waitFor("vote groups") { votes.findViewHolderForAdapterPosition(0) != null }
        click(votes.findViewHolderForAdapterPosition(0)!!.itemView, R.id.btn_cancel_inviter1)
        dialog(controller.get(), VoteSuccessDialogFragment::class.java)
        // Clears the starts made during launch and the vote, so only the starts after recreation
        // are counted.
        mainStarts()
        controller.recreate()
        assertEquals(0, mainStarts())
    }

    @Test
    fun aVoteShowsTheSuccessDialogWithItsScore() {
        signIn()
        val main = launch() as AppCompatActivity
        val zojino = zojinoFromTheBottomAdvert(main)
        val votes = zojino.requireView().findViewById<RecyclerView>(R.id.vote_recycler)
        waitFor("vote groups") { votes.findViewHolderForAdapterPosition(0) != null }
        // the first group of vote 601
        click(votes.findViewHolderForAdapterPosition(0)!!.itemView, R.id.btn_cancel_inviter1)
        // Voting for group 601's first group earns 200 points, which the message and the stored
        // score both show.
        val success = dialog(main, VoteSuccessDialogFragment::class.java).requireView()
        assertEquals("گروه یک", text(success, R.id.group_name))
        assertEquals("Your vote for گروه یک was saved. You earned 200 points.", text(success, R.id.msg_vote))
        // The score is kept in the "voteScoreInt" preferences file under a key of the same name; 0
        // means it was never written.
        assertEquals(200, context.getSharedPreferences("voteScoreInt", Context.MODE_PRIVATE).getInt("voteScoreInt", 0))
    }

    @Test
    fun theScoringTabShowsLevelAndMedalsAndCountsTheStepsOnceOnEachOpening() {
        val token = signIn()
        // The vote is posted before launch, so the first opening already sees one medal and 200
        // points.
        post("zojino/votegroup/new", """{"in_vote_id":701}""", token) // the vote medal: 200, plus 200 for the vote
        val main = launch() as AppCompatActivity
        var tab = scoringTab(main)
        waitFor("the level") { text(tab.requireView(), R.id.title_medal) == "تازه کار" }
        assertEquals("0", text(tab.requireView(), R.id.txt_level))
        // A progress of 40 belongs to level "0" with 200 points.
        assertEquals(40f, tab.requireView().findViewById<com.mikhaellopez.circularprogressbar.CircularProgressBar>(R.id.circularProgressBar).progress)
        assertEquals("200", text(tab.requireView(), R.id.txt_cash))
        assertEquals("1", text(tab.requireView(), R.id.txt_stat))
        assertTrue(texts(tab.requireView()).containsAll(listOf("اولین خرید", "تکمیل پروفایل", "رای دادن", "دنبال کردن اینستاگرام")))
        // meanwhile a second medal (100); the buy medal row leads to the home tab and the tab is opened again
        post("user/followinstagram", "", token)
        // The buy medal row switches to the home tab, which is the way the test leaves the Scoring
        // tab before it opens it again.
        tapMedal(tab, buySerial)
        home(main)
        tab = scoringTab(main)
        waitFor("the new medal") { text(tab.requireView(), R.id.txt_cash) == "300" }
        assertEquals("2", text(tab.requireView(), R.id.txt_stat))
    }

    @Test
    fun theProfileMedalOpensTheProfileEditor() {
        signIn()
        val main = launch() as AppCompatActivity
        tapMedal(scoringTab(main), profileCompletion)
        dialog(main, EditProfileDialogFragment::class.java)
    }

    @Test
    fun theInstagramMedalOpensThePageAndOnReturnEarnsTheMedal() {
        signIn()
        // The launcher intent and the kept controller are needed for pause().resume() below.
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val controller = Robolectric.buildActivity(MainActivity::class.java, launcher).setup()
        val main = controller.get()
        tapMedal(scoringTab(main), instagramFollow)
        // The follow medal starts an ACTION_VIEW intent for the page instead of a screen of the
        // app.
        val page = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("https://instagram.com/example.page", page.dataString)
        home(main)
        // back from the page
        controller.pause().resume()
        waitFor("scoring tab with the medal") {
            val tab = main.supportFragmentManager.findFragmentByTag("network") as ScoreNewFragment?
            tab?.view != null && text(tab.requireView(), R.id.txt_cash) == "100"
        }
    }

    @Test
    fun theLeaderboardMarksTheUsersRow() {
        val token = signIn()
        post("zojino/votegroup/new", """{"in_vote_id":701}""", token)
        // The leaderboard is read directly from the server to learn where the user's row sits, so
        // the expected rank follows the data.
        val leaders = JsonParser.parseString(request("GET", "gamelevel/leader", null, token)).asJsonObject.getAsJsonArray("data")
        // Searches every entry but the last for is_me; for example, is_me at index 2 gives the
        // rank text "3", and no match gives the fallback text.
        val rank = (0 until leaders.size() - 1).firstOrNull { leaders[it].asJsonObject["is_me"].asBoolean }
        val main = launch() as AppCompatActivity
        click(scoringTab(main).requireView(), R.id.btn_ranking_vote)
        val board = dialog(main, ScoreboardDialogFragment::class.java).requireView()
        waitFor("leaders") { text(board, R.id.txt_name1).isNotEmpty() }
        assertEquals("مریم", text(board, R.id.txt_name1))
        assertEquals(if (rank != null) (rank + 1).toString() else "شما", text(board, R.id.step_count))
        // 400 is the 200 for the vote medal plus the 200 for the vote posted above.
        assertEquals("400", text(board, R.id.txt_score))
        assertEquals("Starter", text(board, R.id.txt_level_name_me))
    }

    @Test
    fun theRankingButtonOpensTheWinnerTablesAndAStory() {
        signIn()
        val main = launch() as AppCompatActivity
        // The ranking button of the voting dialog opens the winner tables dialog.
        click(zojinoFromTheBottomAdvert(main).requireView(), R.id.btn_ranking_vote)
        val tables = dialog(main, VoteListDialogFragment::class.java).requireView()
        val week = tables.findViewById<RecyclerView>(R.id.vote_week_recycler)
        waitFor("the weekly table") { texts(week).contains("گروه یک") }
        click(tables, R.id.btn_final)
        val final = tables.findViewById<RecyclerView>(R.id.vote_final_recycler)
        // The final table is filled only after btn_final switches to it, so the wait needs both a
        // bound row and the group's name.
        waitFor("the final table") { final.findViewHolderForAdapterPosition(0) != null && texts(final).contains("گروه یک") }
        click(tables, R.id.btn_ranking_vote)
        val ranking = dialog(main, RankingZojinoDialogFragment::class.java).requireView()
        val seven = ranking.findViewById<RecyclerView>(R.id.ranking_seven_recycler)
        // its rows read "First place"...; a row's image takes clicks once the table has loaded
        waitFor("the seven table") { seven.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.adver_image)?.hasOnClickListeners() == true }
        waitFor("the nine table's winner") { text(ranking.findViewById(R.id.layout_vote), R.id.group_name) == "گروه یک" }
        // The story opens from the image of the first row of the seven table, which takes clicks
        // only after loading.
        click(seven.findViewHolderForAdapterPosition(0)!!.itemView, R.id.adver_image)
        val story = dialog(main, StoryDialogFragment::class.java).requireView()
        assertEquals("First place", text(story, R.id.title_vote))
        assertEquals("گروه یک", text(story, R.id.group_name))
    }

    @Test
    fun theWinnerTablesGetOverALostConnectionAndTheirBackButtonOpensTheMainScreenOnce() {
        signIn()
        val main = launch() as AppCompatActivity
        val zojino = zojinoFromTheBottomAdvert(main)
        // fivewinner feeds the weekly table, which loads as soon as the tables open, so the drop
        // is armed before the click.
        server.dropNext("zojino/fivewinner")
        click(zojino.requireView(), R.id.btn_ranking_vote)
        val tables = dialog(main, VoteListDialogFragment::class.java).requireView()
        val spinner = tables.findViewById<View>(R.id.progressBar)
        waitFor("the weekly table given up") { spinner.visibility == View.GONE }
        server.dropNext("zojino/sixteenwinner")
        click(tables, R.id.btn_final)
        waitFor("the final table given up") { spinner.visibility == View.GONE }
        server.dropNext("zojino/sevenwinner")
        // The ranking dialog loads both the seven and the nine tables, so both answers are
        // dropped.
        server.dropNext("zojino/ninewinner")
        click(tables, R.id.btn_ranking_vote)
        val ranking = dialog(main, RankingZojinoDialogFragment::class.java)
        waitFor("the ranking given up") { ranking.requireView().findViewById<View>(R.id.progressBar).visibility == View.GONE }
        ranking.dismiss()
        // Clears earlier starts so that only the back button's starts are counted.
        mainStarts()
        click(tables, R.id.btn_back)
        // The tables are a child of the voting dialog, so their closing is seen in its
        // childFragmentManager.
        waitFor("the tables closed") { zojino.childFragmentManager.fragments.none { it is VoteListDialogFragment } }
        // Exactly one MainActivity start is expected from one back tap.
        assertEquals(1, mainStarts())
    }
}
