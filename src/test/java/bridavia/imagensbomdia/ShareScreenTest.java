/*
 * Robolectric tests for the share screen, which gets the image as PNG bytes in the "image" extra.
 * withImage starts the screen with a sample image and waits until both the decoded image and the
 * interstitial ad are ready. The tests then press each button and check the intent that is started
 * or the toast that appears. Downloads are limited per day through the "downloads_dia" and
 * "downloads_qtd" shared preferences. The last test ties the share screen's back press to a
 * running images screen.
 */
package bridavia.imagensbomdia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;

import bridavia.imagensbomdia.presentation.images.ImagesActivity;
import bridavia.imagensbomdia.presentation.share.ShareActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ShareScreenTest extends ScreenTestBase {

    private static ShareActivity withImage() throws Exception {
        setOnline(true);
        // The bytes are read from the server's sample data folder, relative to the working
        // directory.
        byte[] png = Files.readAllBytes(Paths.get("stubs/server-data/images/bomdia1.png"));
        ShareActivity share = start(ShareActivity.class, new Intent().putExtra("image", png));
        // Both parts must be ready: the buttons need sharedImage and the back press needs the
        // interstitial.
        waitFor(() -> share.sharedImage != null && share.interstitialAd != null);
        return share;
    }

    private static Intent waitForStarted() throws InterruptedException {
        // A one-element array lets the lambda keep the intent, because nextStarted removes each
        // intent from the queue as it reads it.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    @Test
    public void eachAppButtonSendsTheImageToThatApp() throws Exception {
        ShareActivity share = withImage();
        int[] buttons = {R.id.bt_whatsapp, R.id.bt_facebook, R.id.bt_instagram, R.id.bt_telegram};
        // Buttons and package names pair up by index: WhatsApp, Facebook, Instagram, then
        // Telegram.
        String[] apps = {"com.whatsapp", "com.facebook.katana", "com.instagram.android", "org.telegram.messenger"};
        for (int i = 0; i < buttons.length; i++) {
            share.findViewById(buttons[i]).performClick();
            Intent sent = waitForStarted();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(apps[i], sent.getPackage());
            // The Uri in EXTRA_STREAM must open through the content resolver, so the shared image
            // is readable by the receiving app.
            assertNotNull(app().getContentResolver().openInputStream((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)));
        }
    }

    @Test
    public void compartilharOpensTheChooserWithTheImage() throws Exception {
        ShareActivity share = withImage();
        share.findViewById(R.id.bt_share).performClick();
        Intent chooser = waitForStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Compartilhar com:", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The real send intent sits inside the chooser under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void baixarSavesOnceAndWithinTheDaysLimit() throws Exception {
        ShareActivity share = withImage();
        share.findViewById(R.id.bt_download).performClick();
        // The toast appears only after the save finishes, so the test polls for it; one file is
        // then expected in the app's external Pictures folder.
        waitFor(() -> "Imagem baixada!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, share.getExternalFilesDir("Pictures").list().length);
        share.findViewById(R.id.bt_download).performClick();
        // The second press is checked without waiting, so an image that is already saved is
        // refused at once.
        assertEquals("Imagem já baixada!", ShadowToast.getTextOfLatestToast());

        // Today's ISO date with a count of 10 marks the day's limit as reached.
        app().getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE).edit()
                .putString("downloads_dia", LocalDate.now().toString()).putInt("downloads_qtd", 10).commit();
        // A new share screen with the same image is expected to answer with the daily limit
        // message.
        withImage().findViewById(R.id.bt_download).performClick();
        assertEquals("Limite de imagens baixadas no dia.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAnImageEveryButtonToastsTheFailure() {
        // Without the "image" extra the screen has no image, so each of the six buttons shows the
        // failure toast.
        ShareActivity share = start(ShareActivity.class, new Intent());
        for (int button : new int[] {R.id.bt_whatsapp, R.id.bt_facebook, R.id.bt_instagram, R.id.bt_telegram, R.id.bt_share, R.id.bt_download}) {
            // Resetting the toasts first ensures a toast left by the previous button cannot pass
            // the check.
            ShadowToast.reset();
            share.findViewById(button).performClick();
            assertEquals("Falha! Reinicie o app.", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void eachButtonCanBeBroughtWhollyIntoViewOnTheDefaultScreen() {
        ShareActivity share = start(ShareActivity.class, new Intent());
        for (int id : new int[] {R.id.bt_whatsapp, R.id.bt_facebook, R.id.bt_instagram, R.id.bt_telegram, R.id.bt_share, R.id.bt_download}) {
            View button = share.findViewById(id);
            // After asking the screen to bring the whole button into view, its visible height must
            // equal its full height, so no button stays partly cut off at Robolectric's default
            // screen size.
            button.requestRectangleOnScreen(new Rect(0, 0, button.getWidth(), button.getHeight()), true);
            Rect visible = new Rect();
            assertTrue(button.getGlobalVisibleRect(visible));
            assertEquals(button.getHeight(), visible.height());
        }
    }

    @Test
    public void theFirstBackShowsTheInterstitialClosesTheScreenAndTellsTheImagesScreen() throws Exception {
        // The images screen is started first and given time to load its interstitial, so the share
        // screen's back press has an images screen to notify.
        ImagesActivity images = start(ImagesActivity.class, new Intent().putExtra("category", "Natal"));
        waitFor(() -> images.interstitialAd != null);
        ShareActivity share = withImage();
        share.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(share.interstitialShown);
        assertTrue(share.isFinishing());
        // The share screen's back press sets interstitialShown on the images screen as well.
        assertTrue(images.interstitialShown);
        images.getOnBackPressedDispatcher().onBackPressed();
        // The images screen already counts its interstitial as shown, so its own back press closes
        // it while the loaded ad is kept.
        assertNotNull(images.interstitialAd);
        assertTrue(images.isFinishing());
    }
}
