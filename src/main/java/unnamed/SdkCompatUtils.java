/*
 * Static one-line wrappers around platform and library calls: notification channels, java.time
 * formatting, JobInfo constraints, font variation, file deletion and autofill. None checks
 * Build.VERSION, so each call is only valid on an API level that has the wrapped method.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.text.TextPaint;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

public abstract class SdkCompatUtils {

    public static NotificationChannel getAvailabilityChannel(NotificationManager notificationManager)
    {
        // Returns null when no channel with this id has been created yet.
        return notificationManager.getNotificationChannel("com.google.android.gms.availability");
    }

    public static NotificationChannel newAvailabilityChannel(String channelName)
    {
        // Uses the same id that getAvailabilityChannel looks up.
        return new NotificationChannel("com.google.android.gms.availability", channelName, NotificationManager.IMPORTANCE_HIGH);
    }


    public static String formatIsoDate(LocalDateTime date)
    {
        // ISO_LOCAL_DATE writes only year, month and day, so the time of day is dropped.
        return date.format(DateTimeFormatter.ISO_LOCAL_DATE);
    }


    public static OffsetDateTime atUtcOffset(Instant instant)
    {
        // The same instant, expressed at offset zero.
        return instant.atOffset(ZoneOffset.UTC);
    }

    public static void setStorageNotLow(JobInfo.Builder builder, boolean storageNotLow)
    {
        builder.setRequiresStorageNotLow(storageNotLow);
    }


    public static void setBatteryNotLow(JobInfo.Builder builder, boolean batteryNotLow)
    {
        builder.setRequiresBatteryNotLow(batteryNotLow);
    }



    public static void setFontVariation(TextPaint textPaint, String fontVariationSettings)
    {
        textPaint.setFontVariationSettings(fontVariationSettings);
    }


    public static void deleteIfExists(Path path) throws IOException {
        // A missing file is not an error, but a non-empty directory throws
        // DirectoryNotEmptyException; the boolean result is discarded.
        Files.deleteIfExists(path);
    }

    public static void setImportantForAutofill(TextInputLayout layout)
    {
        // Marks the layout as important for autofill, so autofill services take it into account.
        layout.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
    }

}
