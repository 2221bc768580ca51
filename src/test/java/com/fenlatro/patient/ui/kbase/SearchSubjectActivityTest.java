/*
 * Searches the knowledge base by keyword and follows the single result into its article page, with
 * a PatientServer started on port 18080 before each test and stopped after it. The tapped row
 * starts SuggDetaActivity with the article as a serializable extra. That screen loads a web URL
 * built from the REST base URL and titles its action bar with the article's title.
 */
package com.fenlatro.patient.ui.kbase;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;

import com.fenlatro.patient.R;
import com.fenlatro.patient.model.ArticleList;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.stub.PatientServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.fenlatro.patient.TestSupport.page;
import static com.fenlatro.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchSubjectActivityTest {
    /**
     * Port 18080 must be free, because start is called here without any retry.
     */
    private final PatientServer server = new PatientServer();

    @Before
    public void setUp() throws Exception {
        server.start(18080);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Lays the list out so that its rows exist, as on a screen. */
    static RecyclerView shownList(android.app.Activity aty) {
        RecyclerView rv = (RecyclerView) aty.findViewById(R.id.recyclerView);
        rv.measure(1080, 1920);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    @Test
    public void keywordFindsArticlesAndATapOpensTheArticlePage() throws Exception {
        final SearchSubjectActivity aty = Robolectric.setupActivity(SearchSubjectActivity.class);
        // With no keyword yet, the search is refused with a toast instead of a request.
        aty.findViewById(R.id.btn_search).performClick();
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());

        ((EditText) aty.findViewById(R.id.edt_keyword)).setText("高血压");
        aty.findViewById(R.id.btn_search).performClick();
        // The list view may be absent until results arrive, so its presence is checked before its
        // adapter count.
        waitFor(() -> aty.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) aty.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);
        shownList(aty).getChildAt(0).performClick();

        Intent next = shadowOf(aty).getNextStartedActivity();
        assertEquals(SuggDetaActivity.class.getName(), next.getComponent().getClassName());
        ArticleList.SuggestsEntity article = (ArticleList.SuggestsEntity) next.getSerializableExtra("article");
        assertEquals("高血压患者的饮食原则", article.getTitle());

        // Built from the very intent the row started, so the screen receives the article extra
        // exactly as the app passes it.
        SuggDetaActivity deta = Robolectric.buildActivity(SuggDetaActivity.class, next).setup().get();
        // The URL is the REST base URL followed by web/article/ and the article's unique code
        // a801.
        assertEquals(RestClient.getBaseURL() + "web/article/a801",
                shadowOf((WebView) deta.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("高血压患者的饮食原则", deta.getSupportActionBar().getTitle().toString());
        // the page is the article's: its title and text
        String page = page(shadowOf((WebView) deta.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(page.contains("<h3>高血压患者的饮食原则</h3>") && page.contains("每日食盐不超过6克"));
    }
}
