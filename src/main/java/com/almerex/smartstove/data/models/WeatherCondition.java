/*
 * Four coarse weather categories, each with a numeric value stored in a static map, plus a
 * conversion from numeric weather condition codes.
 */
package com.almerex.smartstove.data.models;

import java.util.HashMap;
import java.util.Map;

public enum WeatherCondition
{
    SUN(0),
    RAIN(1),
    CLOUDY(2),
    SNOW(3);

    private final int value;
    private static final Map<Integer, WeatherCondition> map = new HashMap<>();


    WeatherCondition(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    static
    {
        for (WeatherCondition weatherCondition : WeatherCondition.values())
        {
            map.put(weatherCondition.getValue(), weatherCondition);
        }
    }

    /**
     * Picks the category by code range: 200 to 599 gives RAIN, 600 to 699 SNOW, 700 to 799 and 801
     * to 804 CLOUDY, and anything else, 800 included, stays SUN. For example, 521 maps to RAIN and
     * 803 to CLOUDY.
     */
    public static WeatherCondition convertFromOpenWeather(int openWeatherCode){
        WeatherCondition weatherCondition = SUN;

        //First digit refers to weatherCondition group
        if(openWeatherCode >= 200 && openWeatherCode <= 599)
        {
            weatherCondition = RAIN;
        }
        else if (openWeatherCode >= 600 && openWeatherCode <= 699)
        {
            weatherCondition = SNOW;
        }
        else if ((openWeatherCode >= 700 && openWeatherCode <= 799) || (openWeatherCode >= 801 && openWeatherCode <= 804))
        {
            weatherCondition = CLOUDY;
        }

        return weatherCondition;
    }
}
