/*
 * Fills the content provider with the starting categories and news rows on a worker thread, then
 * opens MainActivity and finishes the activity it was given. doInBackground calls insertSeedData,
 * which bulk-inserts four category rows first. It then inserts 91 news rows built by four helpers
 * that differ only in the category number they set. Once both inserts have returned, onPostExecute
 * hands off to openMainActivity on the main thread. The Context passed in must be an Activity,
 * because openMainActivity casts it to one.
 */
package com.landevan.tasks;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.landevan.R;
import com.landevan.activities.MainActivity;
import com.landevan.database.NewsContract;

import java.util.Vector;

public class NewsSeeder extends AsyncTask<Void, Void, String> {

    /**
     * The Context supplies string resources, the ContentResolver and the means to start the next
     * screen. It is held for the task's whole lifetime, until onPostExecute has run.
     */
    private final Context context;

    public NewsSeeder(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... params) {
        // This runs on the AsyncTask worker thread, so both bulk inserts stay off the main thread.
        // The null returned here is what onPostExecute and openMainActivity receive as s.
        insertSeedData();
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        // This runs on the main thread after doInBackground returns, which is where an activity
        // can be started and the current one finished.
        openMainActivity(s);
    }

    /**
     * Every news builder writes the same five columns. name, url and image are stored as given,
     * favorite is fixed at 0 so no seeded row starts as a favorite, and categories is a fixed
     * number. This builder sets categories to 1; the general category is the first of the four
     * inserted in insertSeedData.
     */
    private ContentValues buildGeneralNews(String name, String url, String image) {
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("favorite", 0);
        cv.put("url", url);
        cv.put("categories", 1);
        cv.put("image", image);
        return cv;
    }

    /**
     * Same columns as buildGeneralNews, with categories set to 2, paired with the sports category
     * that is inserted second. ContentValues is keyed by column name, so putting image before
     * categories changes nothing.
     */
    private ContentValues buildSportsNews(String name, String url, String image) {
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("favorite", 0);
        cv.put("url", url);
        cv.put("image", image);
        cv.put("categories", 2);
        return cv;
    }

    /**
     * Same shape, with categories set to 3, the position of the magazines category in the insert
     * order.
     */
    private ContentValues buildMagazineNews(String name, String url, String image) {
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("favorite", 0);
        cv.put("url", url);
        cv.put("image", image);
        cv.put("categories", 3);
        return cv;
    }

    /**
     * Same shape, with categories set to 4, the last of the four categories inserted.
     */
    private ContentValues buildInternationalNews(String name, String url, String image) {
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("favorite", 0);
        cv.put("url", url);
        cv.put("image", image);
        cv.put("categories", 4);
        return cv;
    }

    /**
     * Only the name column is set. The value is a string read from resources, so category titles
     * follow the device's locale when seeding runs.
     */
    private ContentValues buildCategory(String name) {
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        return cv;
    }

    /**
     * Every row is built in memory first, then one bulkInsert is issued per table, categories
     * before news. This ensures the categories are written before the news rows that refer to them
     * by number. The two Vectors are local and serve only as growable lists.
     */
    private void insertSeedData() {
        final Vector<ContentValues> cValues = new Vector<>();
        final Vector<ContentValues> catValues = new Vector<>();

        //Categories
        catValues.add(buildCategory(context.getString(R.string.cat_general)));
        catValues.add(buildCategory(context.getString(R.string.cat_sports)));
        catValues.add(buildCategory(context.getString(R.string.cat_magazines)));
        catValues.add(buildCategory(context.getString(R.string.cat_international)));

        // toArray fills the presized array, so cat holds exactly four entries in the order they
        // were added.
        ContentValues[] cat = new ContentValues[catValues.size()];
        catValues.toArray(cat);
        // All categories go in with one call, and the returned row count is ignored.
        context.getContentResolver().bulkInsert(NewsContract.CategoriesTable.CONTENT_URI, cat);

        //GENERAL NEWS
        cValues.add(buildGeneralNews("O Globo", "https://oglobo.globo.com/", "oglobo"));
        cValues.add(buildGeneralNews("Jornal Do Brasil", "http://www.jb.com.br/capa/", "jb"));
        cValues.add(buildGeneralNews("Folha de S. Paulo", "http://www.folha.uol.com.br/", "folha"));
        cValues.add(buildGeneralNews("Estadao de S. Paulo", "http://www.estadao.com.br/", "estadao"));
        cValues.add(buildGeneralNews("Zero Hora", "http://zh.clicrbs.com.br/rs/", "zero"));
        cValues.add(buildGeneralNews("Comercio", "http://jconline.ne10.uol.com.br/", "comer"));
        cValues.add(buildGeneralNews("Do Povo", "http://www.correiodopovo.com.br/", "dopovo"));
        cValues.add(buildGeneralNews("Metro", "http://www.metrojornal.com.br/", "metro"));
        cValues.add(buildGeneralNews("Extra Globo", "http://extra.globo.com/", "extra"));
        cValues.add(buildGeneralNews("A Tarde", "http://atarde.uol.com.br/", "tarde"));
        cValues.add(buildGeneralNews("Correio Braziliense", "http://www.correiobraziliense.com.br/", "correio"));
        cValues.add(buildGeneralNews("Jornal Al\u00f4 Bras\u00edlia", "http://www.alo.com.br/", "alo"));
        cValues.add(buildGeneralNews("Jornal de Bras\u00edlia", "http://www.jornaldebrasilia.com.br/", "jdb"));
        cValues.add(buildGeneralNews("A Gazeta do Acre", "http://www.agazetadoacre.com/", "gazeta"));
        cValues.add(buildGeneralNews("P\u00e1gina 20", "http://www.pagina20.net/", "pagina"));
        cValues.add(buildGeneralNews("O Rio Branco", "http://www.oriobranco.net/", "branco"));
        cValues.add(buildGeneralNews("A Tribuna do Acre", "http://www.jornalatribuna.com.br/", "tribuna"));
        cValues.add(buildGeneralNews("A Gazeta AP", "http://www.jornalagazeta-ap.com.br/", "ap"));
        cValues.add(buildGeneralNews("Di\u00e1rio do Amap\u00e1", "http://www.diariodoamapa.com.br/", "amapa"));
        cValues.add(buildGeneralNews("Correio da Bahia", "http://www.correio24horas.com.br/", "bahia"));
        cValues.add(buildGeneralNews("Tribuna da Bahia", "http://www.tribunadabahia.com.br/", "tbahia"));
        cValues.add(buildGeneralNews("Di\u00e1rio da Manh\u00e3", "http://www.dm.com.br/", "dm"));
        cValues.add(buildGeneralNews("Jornal O Popular", "http://www.opopular.com.br/", "opopular"));
        cValues.add(buildGeneralNews("A Gazeta de Cuiab\u00e1", "http://www.gazetadigital.com.br/", "digi"));
        cValues.add(buildGeneralNews("Di\u00e1rio de Cuiab\u00e1", "http://www.diariodecuiaba.com.br/", "cuiba"));
        cValues.add(buildGeneralNews("Folha do Estado", "http://www.folhadoestado.com.br/", "f"));
        cValues.add(buildGeneralNews("Gazeta de Alagoas", "http://www.gazetadealagoas.com.br/", "ala"));
        cValues.add(buildGeneralNews("Jornal Extra", "http://novoextra.com.br/", "ex"));
        cValues.add(buildGeneralNews("Cada Minuto", "http://www.cadaminuto.com.br/", "min"));
        cValues.add(buildGeneralNews("Primeira Edi\u00e7\u00e3o", "http://primeiraedicao.com.br/", "prim"));
        cValues.add(buildGeneralNews("Tribuna Hoje", "http://www.tribunahoje.com/", "hoje"));
        cValues.add(buildGeneralNews("A Cr\u00edtica de Manaus", "http://www.acritica.com.br/", "mana"));
        cValues.add(buildGeneralNews("Amazonas Em Tempo", "http://www.emtempo.com.br/", "at"));
        cValues.add(buildGeneralNews("Di\u00e1rio do Nordeste", "http://diariodonordeste.verdesmares.com.br/", "norde"));
        cValues.add(buildGeneralNews("O Povo", "http://www.opovo.com.br/", "povo"));
        cValues.add(buildGeneralNews("O Estado CE", "http://www.oestadoce.com.br/", "ce"));
        cValues.add(buildGeneralNews("Tribuna do Cear\u00e1", "http://www.tribunadoceara.com.br/", "caera"));
        cValues.add(buildGeneralNews("Jornal A Gazeta", "http://www.gazetaonline.com.br/", "onli"));
        cValues.add(buildGeneralNews("Jornal A Tribuna ES", "http://www.tribunaonline.com.br/", "tonli"));
        cValues.add(buildGeneralNews("Jornal O Imparcial", "http://www.oimparcial.com.br/", "imparcial"));
        cValues.add(buildGeneralNews("Jornal Pequeno", "http://jornalpequeno.com.br/", "peque"));
        cValues.add(buildGeneralNews("O Estado do Maranh\u00e3o", "http://imirante.com/", "imir"));
        cValues.add(buildGeneralNews("A Cr\u00edtica CG", "http://www.acritica.net/", "cg"));
        cValues.add(buildGeneralNews("A Tribuna News", "http://www.atribunanews.com.br/", "ne"));
        cValues.add(buildGeneralNews("Correio do Estado", "http://www.correiodoestado.com.br/", "esta"));
        cValues.add(buildGeneralNews("Estado de Minas", "http://www.em.com.br/", "em"));
        cValues.add(buildGeneralNews("Hoje em Dia", "http://hojeemdia.com.br/", "mm"));

        //SPORTS NEWS

        cValues.add(buildSportsNews("Globo Esporte", "http://globoesporte.globo.com/", "espo"));
        cValues.add(buildSportsNews("Super Esportes", "http://www.mg.superesportes.com.br/", "supern"));
        cValues.add(buildSportsNews("Terra Esportes", "http://esportes.terra.com.br/", "terr"));
        cValues.add(buildSportsNews("Uol Esportes", "http://esporte.uol.com.br/", "uol"));
        cValues.add(buildSportsNews("Gazeta Esportiva", "http://www.gazetaesportiva.com/", "gaz"));
        cValues.add(buildSportsNews("ESPN", "http://espn.uol.com.br/", "espn"));
        cValues.add(buildSportsNews("Lance", "http://www.lance.com.br/", "lance"));
        cValues.add(buildSportsNews("Marca", "http://www.marca.com/", "marca"));

        //MAGAZINE NEWS

        cValues.add(buildMagazineNews("Boca a Boca", "http://www.bocaboca.com.br", "boca"));
        cValues.add(buildMagazineNews("Caras", "http://www.caras.com.br", "caras"));
        cValues.add(buildMagazineNews("Cool Magazine", "http://www.coolmagazine.com.br", "cool"));
        cValues.add(buildMagazineNews("Rio Samba e Carnaval", "http://www.rsc.com.br", "rsc"));
        cValues.add(buildMagazineNews("Executivos Financeiros", "http://www.executivosfinanceiros.com.br", "exec"));
        cValues.add(buildMagazineNews("Revista Vox", "http://www.revistavox.com.br", "vox"));
        cValues.add(buildMagazineNews("Nutrinews", "http://www.nutrinews.com.br", "nutri"));
        cValues.add(buildMagazineNews("A Trolha", "http://www.atrolha.com.br", "trolha"));
        cValues.add(buildMagazineNews("Adonline", "http://www.adonline.com.br", "adon"));
        cValues.add(buildMagazineNews("Auto Sport", "http://www.autosport.com.br", "autos"));
        cValues.add(buildMagazineNews("Sport Mania", "http://www.sportmania.com.br", "spo"));
        cValues.add(buildMagazineNews("E Online", "http://www.eonline.com/", "eon"));
        cValues.add(buildMagazineNews("Vogue", "http://www.vogue.com/magazine/", "vogue"));
        cValues.add(buildMagazineNews("Rolling Stone", "http://www.rollingstone.com/", "roll"));
        cValues.add(buildMagazineNews("People", "http://www.people.com/", "people"));

        //INTERNATIONAL NEWS

        cValues.add(buildInternationalNews("NY Times", "https://mobile.nytimes.com/", "ny"));
        cValues.add(buildInternationalNews("Bloomberg", "https://www.bloomberg.com/", "bloom"));
        cValues.add(buildInternationalNews("MarketWatch", "http://www.marketwatch.com/", "market"));
        cValues.add(buildInternationalNews("The Economist", "http://www.economist.com/", "theeco"));
        cValues.add(buildInternationalNews("The Washington Post", "https://www.washingtonpost.com/", "wash"));
        cValues.add(buildInternationalNews("The Boston Globe", "http://www.bostonglobe.com/", "boston"));
        cValues.add(buildInternationalNews("The Wall Street Journal", "http://www.wsj.com/", "wall"));
        cValues.add(buildInternationalNews("Financial Times", "http://www.ft.com/", "financial"));
        cValues.add(buildInternationalNews("The New Yorker", "http://www.newyorker.com/", "yorker"));
        cValues.add(buildInternationalNews("The Times", "http://www.thetimes.co.uk/", "times"));
        cValues.add(buildInternationalNews("BBC", "http://www.bbc.com/", "bbc"));
        cValues.add(buildInternationalNews("The Telegraph", "http://www.telegraph.co.uk/", "telegraph"));
        cValues.add(buildInternationalNews("The Guardian", "http://www.theguardian.com/", "guardian"));
        cValues.add(buildInternationalNews("Time", "http://time.com/", "time"));
        cValues.add(buildInternationalNews("El Mundo", "http://www.elmundo.es/", "elmundo"));
        cValues.add(buildInternationalNews("Welt", "http://www.welt.de/", "welt"));
        cValues.add(buildInternationalNews("Business Insider", "http://www.businessinsider.com/", "insider"));
        cValues.add(buildInternationalNews("The Daily Mail", "http://www.dailymail.co.uk/", "dailymail"));
        cValues.add(buildInternationalNews("USA Today", "http://www.usatoday.com/", "usatoday"));
        cValues.add(buildInternationalNews("El pa\u00eds", "http://elpais.com/", "elpais"));
        cValues.add(buildInternationalNews("The Miami Herald", "http://www.miamiherald.com/", "miami"));

        // The total is 47 + 8 + 15 + 21 = 91 entries, so cv has length 91 and keeps the add order,
        // with the general rows first.
        ContentValues[] cv = new ContentValues[cValues.size()];
        cValues.toArray(cv);

        // One bulkInsert writes all the news rows. It runs only after the categories call has
        // returned, since both calls run one after the other on this worker thread.
        context.getContentResolver().bulkInsert(NewsContract.NewsTable.CONTENT_URI, cv);
    }

    /**
     * onPostExecute calls this with its argument, which is always null here. It calls AsyncTask's
     * own onPostExecute, starts MainActivity from the stored Context, then finishes that Context
     * as an Activity so the seeding screen leaves the back stack. The cast requires that the
     * Context given to the constructor is an Activity.
     */
    protected void openMainActivity(String s) {
        super.onPostExecute(s);

        final Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
        ((Activity) context).finish();
    }
}
