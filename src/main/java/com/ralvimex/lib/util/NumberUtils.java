/*
 * Lenient string-to-number parsing. Each method returns 0 when StringUtils.isEmpty is true for the
 * input or the text fails to parse, and prints the exception in the second case. A result of 0 can
 * therefore come from "0" or from invalid text.
 */
package com.ralvimex.lib.util;

public final class NumberUtils
{
    public static double toDouble(String number)
    {
        double result = 0;
        if (!StringUtils.isEmpty(number))
        {
            try
            {
                // Any exception from parsing leaves result at 0.
                result = Double.parseDouble(number);
            }
            catch (Exception e)
            {
                e.printStackTrace();

            }
        }
        return result;
    }

    public static float toFloat(String number)
    {
        float result = 0;
        if (!StringUtils.isEmpty(number))
        {
            try
            {
                result = Float.parseFloat(number);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static int toInt(String number)
    {
        int result = 0;
        if (!StringUtils.isEmpty(number))
        {
            try
            {
                // parseInt rejects decimal text such as "3.5" and values outside the int range, so
                // both yield 0.
                result = Integer.parseInt(number);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }

}
