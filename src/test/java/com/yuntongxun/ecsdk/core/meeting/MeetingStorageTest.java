/*
 * Checks MeetingStorage against a database that is created afresh for each test. A batch insert
 * must store every row: one with no unlisten text, and one whose text holds a quote. A lookup by
 * unlisten text must treat the argument as plain text. A failing or empty batch must leave no row
 * stored.
 */
package com.yuntongxun.ecsdk.core.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.yuntongxun.ecsdk.core.sqlite.Database;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MeetingStorageTest {

    private MeetingStorage storage;

    @Before
    public void setUp() {
        // SQLiteDatabase.create(null) gives a memory-backed database, so every test starts with no
        // rows and nothing carries over between tests.
        storage = new MeetingStorage(new Database(SQLiteDatabase.create(null), new MeetingStorage.TableSchema()));
    }

    private static MeetingInfo meeting(String no, String unlisten, int type) {
        MeetingInfo info = new MeetingInfo();
        info.meetingNo = no;
        info.meetingNoUnlisten = unlisten;
        info.type = type;
        return info;
    }

    @Test
    public void batchInsertTakesRowsWithoutOptionalTexts() {
        // The second row has a null unlisten text and the third has a quote in it; insertAll must
        // still return true for the whole batch.
        assertTrue(storage.insertAll(Arrays.asList(meeting("1", "1-u", 2), meeting("2", null, 2), meeting("3", "o'neil", 5))));
        assertEquals(2, storage.countByType(2));
        assertEquals(1, storage.countByType(5));
        assertEquals("3", storage.findMeetingNo("o'neil"));
        // This text reads as an always-true SQL condition; the lookup must match no row, so the
        // argument has to be compared as a value rather than joined into the query.
        assertNull(storage.findMeetingNo("x' OR '1'='1"));
    }

    @Test
    public void aBadRowRollsBackTheWholeBatch() {
        // Both rows share meeting number "1", so the second one makes the batch fail; the zero
        // count below shows the first row was undone too.
        assertFalse(storage.insertAll(Arrays.asList(meeting("1", "a", 1), meeting("1", "b", 1))));
        assertFalse(storage.insertAll(Collections.<MeetingInfo>emptyList()));
        assertEquals(0, storage.countByType(1));
        // A single insert reports failure as -1, both for an empty meeting number and for a null
        // row.
        assertEquals(-1, storage.insert(meeting("", "c", 1)));
        assertEquals(-1, storage.insert(null));
    }
}
