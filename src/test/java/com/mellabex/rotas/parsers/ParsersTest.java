/*
 * Unit tests of ParseRotas, ParsePinos, ParseLinhas and ParsePlateLogin, fed JSON in the backend's
 * envelope: a response, a code, and a _d object of keyed records. They check that the language
 * field follows Constants.LANG_SELECTED, that a field/value pair given to the constructor filters
 * the records, that incomplete records are left out, and that a rejected response gives null. The
 * filter assertions show matching as a case-insensitive substring test: "STE" picks Castelo, "a b"
 * picks "Linha B", "cc" picks CC-22.
 */
package com.mellabex.rotas.parsers;

import com.mellabex.rotas.models.*;
import com.mellabex.rotas.singleton.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    @After
    public void resetLanguage() { Constants.LANG_SELECTED = ""; }

    private static String data(String response, String... records) {
        // Records are written with single quotes and turned into double quotes here, so no value
        // may contain an apostrophe.
        return ("{'response':'" + response + "','code':'OK','_d':{" + String.join(",", records) + "}}").replace('\'', '"');
    }

    /**
     * %1$s reuses the first argument without moving the plain %s counter, so format(ROTA, 1,
     * "Castelo") gives a record keyed "1" with id 1, name Castelo, name_en E1 and name_es S1.
     */
    private static final String ROTA = "'%s':{'id':%1$s,'name':'%s','name_en':'E%1$s','name_es':'S%1$s','origin':'o','destin':'d','waypoints':'w'}";

    @Test
    public void parseRotasReadsTheLanguageFiltersAndRejects() {
        String a = String.format(ROTA, 1, "Castelo"), json = data("SUCCESS", a, String.format(ROTA, 2, "Domus"));
        Constants.LANG_SELECTED = "pt";
        List<ModelRota> rs = new ParseRotas(json).parse();
        // The asserts show that toString of a route gives its name in the selected language.
        assertEquals("1 Castelo d, 2 Domus d", rs.get(0).ID + " " + rs.get(0) + " " + rs.get(0).ITEM_DESTIN + ", "
                + rs.get(1).ID + " " + rs.get(1) + " " + rs.get(1).ITEM_DESTIN);
        assertEquals("[Castelo]", new ParseRotas(json, "name", "STE").parse().toString());
        // Record 3 lacks fields and record 4 comes after it, yet only Castelo is returned, so
        // parsing ends at the first incomplete record.
        assertEquals("[Castelo]", new ParseRotas(data("SUCCESS", a, "'3':{'id':3}", String.format(ROTA, 4, "Z"))).parse().toString());
        assertNull(new ParseRotas(json.replace("SUCCESS", "ERROR")).parse());
        // The replace changes the code "OK" into the no-results code, which must also give null.
        assertNull(new ParseRotas(json.replace("OK", "SUCCESS_QUERY_BUT_NO_RESULTS_FOUNDED")).parse());
        Constants.LANG_SELECTED = "en";
        assertEquals("[E1, E2]", new ParseRotas(json).parse().toString());
        Constants.LANG_SELECTED = "es";
        assertEquals("[S1, S2]", new ParseRotas(json).parse().toString());
    }

    /**
     * The second argument fills every name and description field in all three languages; the first
     * is both the record key and PIN_ID.
     */
    private static final String PINO = "'%s':{'PIN_ID':'%1$s','PIN_PUB':'1','PIN_Y':4,'PIN_X':6,'PIN_ADD':'r','CONCAT_IMG':'i',"
            + "'PIN_NAME':'%s','PIN_DESCR':'%2$s','PIN_NAME_EN':'%2$s','PIN_DESCR_EN':'%2$s','PIN_NAME_ES':'%2$s','PIN_DESCR_ES':'%2$s'}";

    @Test
    public void parsePinosReadsTheLanguageFillsGapsAndRejects() {
        String json = data("SUCCESS", String.format(PINO, "p1", "C"), String.format(PINO, "p2", ""));
        for (String[] l : new String[][]{{"pt", "PORTUGUÊS"}, {"en", "INGLÊS"}, {"es", "ESPANHOL"}}) {
            Constants.LANG_SELECTED = l[0];
            // Only the selected language's name key is changed, e.g. for "en" the NAME_EN value
            // "C" becomes "en"; the plain "NAME\":\"" key for Portuguese does not match inside
            // NAME_EN or NAME_ES.
            String key = l[0].equals("pt") ? "NAME\":\"" : "NAME_" + l[0].toUpperCase() + "\":\"";
            List<ModelPino> ps = new ParsePinos(json.replace(key + "C", key + l[0])).parse();
            assertEquals(l[0] + " C", ps.get(0).NAME + " " + ps.get(0).DESCR);
            // p2's fields are empty, so both name and description get the placeholder text for the
            // selected language.
            assertEquals("ACRESCENTAR NOME EM " + l[1], ps.get(1).NAME);
            assertEquals("ACRESCENTAR DESCRIÇÃO EM " + l[1], ps.get(1).DESCR);
        }
        ModelPino p = new ParsePinos(json, "PIN_ID", "P2").parse().get(0);
        // PIN_X and PIN_Y come back as numbers (6 gives 6.0), with the address and image list as
        // given.
        assertEquals("p2 6.0 4.0 r i", p.ID + " " + p.X + " " + p.Y + " " + p.ADDRESS + " " + p.ITEM_CONCAT_IMG);
        assertEquals(1, new ParsePinos(data("SUCCESS", String.format(PINO, "p1", ""), "'x':{'PIN_ID':'x'}")).parse().size());
        assertNull(new ParsePinos(json.replace("SUCCESS", "NO")).parse());
    }

    @Test
    public void parseLinhasAndPlateLogin() {
        String l = "'%s':{'HISNOF':'%1$s','QTDPREVISTA':10,'QTDEFECTUADA':4,'VAL':2.5,'CDSCR':'%s','DATAABERTURA':'2017'}";
        String json = data("SUCCESS", String.format(l, 1001, "Linha A"), String.format(l, 1002, "Linha B"));
        ModelLinha m = new ParseLinhas(json).parse().get(1);
        // ID comes from HISNOF, and the quantities and value are read as decimals.
        assertEquals("1002 10.0 4.0 2.5 2017", m.ID + " " + m.QTDPREVISTA + " " + m.QTDEFECTUADA + " " + m.VAL + " " + m.ITEM_DATAABERTURA);
        assertEquals("[Linha B]", new ParseLinhas(json, "CDSCR", "a b").parse().toString());
        assertEquals(1, new ParseLinhas(json.replace(",\"CDSCR\":\"Linha B\"", "")).parse().size());
        assertNull(new ParseLinhas(json.replace("SUCCESS", "FAIL")).parse());
        // A SUCCESS response without _d gives an empty list, not null.
        assertTrue(new ParseLinhas("{\"response\":\"SUCCESS\"}").parse().isEmpty());

        String p = "'%s':{'id':%1$s,'plate':'%s','PIN':'9'}";
        json = data("SUCCESS", String.format(p, 1, "AA-11"), String.format(p, 2, "CC-22"));
        assertEquals("[AA-11, CC-22]", new ParsePlateLogin(json).parse().toString());
        assertEquals(2, new ParsePlateLogin(json, "plate", "cc").parse().get(0).ID);
        assertEquals(1, new ParsePlateLogin(json.replace("\"plate\":\"CC-22\",", "")).parse().size());
        assertNull(new ParsePlateLogin(json.replace("SUCCESS", "FAIL")).parse());
    }
}
