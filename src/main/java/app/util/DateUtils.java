/*
 * Converts between the "yyyy-MM-dd HH:mm:ss" strings that now() produces and day-first display
 * strings, and turns elapsed time into Portuguese relative text. Most helpers rely on fixed
 * substring positions and splits, so they expect exactly those layouts and throw on shorter input.
 */
package app.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    @SuppressLint("SimpleDateFormat")
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    @SuppressLint("SimpleDateFormat")
    public static String fromBrDateTime(String date) {
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Expects "dd/MM/yyyy HH:mm:ss". The day part is reordered to year/month/day for the
        // Date(String) parser, then reformatted to the now() pattern. Input without a space throws
        // ArrayIndexOutOfBoundsException.
        String[] dateTime = date.split(" ");
        dateTime[0] =  date.split(" ")[0];
        dateTime[1] = date.split(" ")[1];
        String[] data = dateTime[0].split("/");
        return formatter.format(new Date(data[2]+"/"+data[1]+"/"+data[0]+" "+dateTime[1]));
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatDate(Date date) {
        return new SimpleDateFormat("dd/MM/yyyy").format(date);
    }

    public static String toBrDate(String date) {
        final String tmp[] = date.substring(0, 10).split("-");
        return tmp[2] + "/" + tmp[1] + "/" + tmp[0];
    }

    public static String toBrDateTime(String date) {
        // Requires at least 19 characters; characters 10 to 18 hold the separator and the HH:mm:ss
        // time.
        String time = date.substring(10, 19);
        final String tmp[] = date.substring(0, 10).split("-");
        return tmp[2] + "/" + tmp[1] + "/" + tmp[0] + " " + time;
    }

    public static String endOfDay(String date) {
        return date + " 23:59:59";
    }

    public static String startOfDay(String date) {
        return  date + " 00:00:00";
    }

    public static String toBrDateOnly(String date) {
        final String tmp[] = date.substring(0, 10).split("-");
        return tmp[2] + "/" + tmp[1] + "/" + tmp[0];
    }

    @SuppressLint("SimpleDateFormat")
    public static String timeAgo(String date) {
        try {
            // Parsing now() back through the same pattern drops milliseconds, so both instants are
            // compared to the whole second.
            Date currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(DateUtils.now());
            Date createdDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
            long timeDifference = currentDate.getTime() - createdDate.getTime();

            long differenceInSeconds = timeDifference / 1000;
            long differenceInMinutes = timeDifference / (60000);
            long differenceInHours = timeDifference / (3600000);
            long differenceInDays = (timeDifference / ((1000 * 60 * 60 * 24)));

            // Branches on whole elapsed minutes: 90 minutes (5,400,000 ms) reaches the hours
            // branch and prints 1 after integer division. 1440 minutes is one day and 10080 is
            // seven days. A future date gets the "Em " prefix, and anything older than a week
            // shows the full date.
            if (timeDifference < 0) {
                return "Em " + DateUtils.toBrDateTime(date);
            } else if (differenceInMinutes < 1) {
                return differenceInSeconds + " segundo(s) atrás";
            } else if (differenceInMinutes < 60) {
                return differenceInMinutes + " minuto(s) atrás";
            } else if (differenceInMinutes < 1440) {
                return differenceInHours + " hora(s) atrás";
            } else if (differenceInMinutes < 10080) {
                return differenceInDays + " dia(s) atrás";
            } else {
                return DateUtils.toBrDateTime(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when either string fails to parse.
        return "";
    }

    public static String formatTime(String time) {
        // Reads six characters as HHmmss, so "143005" becomes "14:30:05"; trimming each pair turns
        // a space-padded " 93005" into "9:30:05".
        return time.substring(0, 2).trim() + ":" + time.substring(2, 4).trim() + ":" + time.substring(4, 6).trim();
    }

    public static String datePart(String date) {
        return date.substring(0, 10);
    }

    public static String toIsoDate(String brDate) {
        if(brDate == null) {
            return "";
        } else {
            // Returns an empty string for null or for anything that '/' does not split into
            // exactly three parts; the parts are swapped without checking that they are numeric.
            final String tmp[] = brDate.split("/");
            if(tmp.length == 3) {
                return tmp[2] + "-" + tmp[1] + "-" + tmp[0];
            } else {
                return "";
            }
        }
    }
}
