/*
 * Checks CountryDB's country cache: the shared instance is emptied, filled with two countries,
 * then looked up by name, by short name and as a full list of names.
 */
package com.galveto.lgbtmessenger.data.sqlite;

import android.app.Application;

import com.galveto.lgbtmessenger.rest.model.response.CountryModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountryDBTest {

    @Test
    public void cachesTheServersCountriesAndLooksThemUp() {
        CountryDB db = CountryDB.getInstance(RuntimeEnvironment.getApplication());
        // The instance is shared, so it is emptied first, and isCached must then report false.
        db.deleteAll();
        assertFalse(db.isCached());

        CountryModel model = new CountryModel(new ArrayList<>());
        // Country is an inner class, so each row is built through a CountryModel. The lookups
        // below read the values back: "Germany" gives phone code 49, and "TR" gives 212.
        db.insertCountry(model.new Country("TR", "Turkey", "90", "212"));
        db.insertCountry(model.new Country("DE", "Germany", "49", "81"));

        assertTrue(db.isCached());
        assertEquals("49", db.getPhoneCode("Germany"));
        assertEquals("212", db.getCountryIdFromShortName("TR"));
        // An unknown name gives an empty string, not null.
        assertEquals("", db.getPhoneCode("Atlantis"));
        // The names come back in the order they were inserted.
        assertEquals(Arrays.asList("Turkey", "Germany"), db.getAllName());
    }
}
