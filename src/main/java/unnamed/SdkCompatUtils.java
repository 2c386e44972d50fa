package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.text.TextPaint;

import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/**
 * Every method calls APIs that exist only from Android API 26 on, so callers must check the SDK
 * level first.
 */
public abstract class SdkCompatUtils {

    public static NotificationChannel activateJob(NotificationManager notificationManager)
    {
        // Returns null if no channel with this id has been created yet.
        NotificationChannel notificationChannel = notificationManager.getNotificationChannel("com.google.android.gms.availability");
        return notificationChannel;
    }

    public static NotificationChannel hsNotice(String notificationManager)
    {
        // Uses the same id that activateJob looks up. Importance 4 is
        // NotificationManager.IMPORTANCE_HIGH.
        return new NotificationChannel("com.google.android.gms.availability", notificationManager, 4);
    }


    public static String setStartTime(LocalDateTime date)
    {
        // Only the year-month-day part is formatted; the time of day is dropped.
        DateTimeFormatter formatter = DateTimeFormatter.ISO_LOCAL_DATE;
        return date.format(formatter);
    }


    public static OffsetDateTime contractToRating(Instant date)
    {
        // The instant itself is unchanged; it is only expressed at offset zero.
        OffsetDateTime localDate = date.atOffset(ZoneOffset.UTC);
        return localDate;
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


    public static void close(Path outputStream) throws IOException {
        // A missing file is not an error here.
        Files.deleteIfExists(outputStream);
    }

    public static void lookupGetter(TextInputLayout getter)
    {
        // 1 is View.IMPORTANT_FOR_AUTOFILL_YES.
        getter.setImportantForAutofill(1);
    }

}
