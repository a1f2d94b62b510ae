/*
 * Measures wall-clock milliseconds against one shared static start mark and splits spans into
 * hours, minutes, seconds and hundredths; until resetStartTime runs, the mark is 0, so elapsed
 * time counts from the epoch.
 */
package ngd.p_0002;

public class SystemTime
{
  static long mStartTime = 0;

  public static long getCurrentTimeMillis()
  {
    return  System.currentTimeMillis();
  }

  public static void resetStartTime()
  {
    mStartTime = System.currentTimeMillis();
  }

  public static long getElapsedTimeFromStart()
  {
    long currentTime = System.currentTimeMillis();

    return currentTime - mStartTime;
  }

  public static int[] getTimeInHoursMinutesSecondsTenthsFromStart()
  {
    long timeDiff = getElapsedTimeFromStart();
    int[] times = getTimeInHoursMinutesSecondsTenths(timeDiff);
    return times;
  }

  public static int[] getTimeInHoursMinutesSecondsTenths(long milliseconds)
  {
    /** this array holds the timer values: [0] = hours : [1] = minutes : [2] = seconds : [3] = milliseconds / 10 */
    int[] time = new int[4];

    // Each step divides off one unit and keeps the remainder: 3723456 ms gives hundredths 45,
    // seconds 3, minutes 2, hours 1.
    milliseconds /= 10;
    time[3] = (int) (milliseconds % 100);

    milliseconds /= 100;
    time[2] = (int) (milliseconds % 60);

    milliseconds /= 60;
    time[1] =(int) (milliseconds % 60);

    milliseconds /= 60;
    // Hours wrap at 24, so 25 hours shows as 1.
    time[0] = (int)(milliseconds %24);

    return time;
  }
}
