/*
 * Weather forecast held as a list of DataList entries, each with a time, a MainData block of
 * readings, a list of WeatherData conditions and a WindData block. The nested types are inner
 * classes, so each level needs its enclosing instance to be created. Every field starts as an
 * empty string or empty list and is read through getters that return the stored value; no setters
 * are declared.
 */
package com.galvedex.busrojeonju.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ForecastData implements Serializable {
    private ArrayList<DataList> list;

    public ForecastData(){
        list = new ArrayList<DataList>();
    }

    public class DataList{
        private String dt;
        private String dt_txt;
        private MainData main;
        /**
         * A list, so one entry can hold several conditions; it starts empty, so code reading index
         * 0 must check the size first.
         */
        private ArrayList<WeatherData> weather;
        private WindData wind;

        public DataList(){
            dt = "";
            dt_txt = "";
            main = new MainData();
            weather = new ArrayList<WeatherData>();
            wind = new WindData();
        }

        public class WindData{
            private String speed;
            private String deg;

            public WindData(){
                speed = "";
                deg = "";
            }

            public String getDeg() {
                return deg;
            }
            public String getSpeed() {
                return speed;
            }
        }

        public class WeatherData{
            private String main;
            private String description;
            private String icon;

            public WeatherData(){
                main = "";
                description = "";
                icon = "";
            }

            public String getDescription() {
                return description;
            }
            public String getIcon() {
                return icon;
            }
            public String getMain() {
                return main;
            }
        }

        public class MainData{
            private String temp;
            private String temp_min;
            private String temp_max;
            private String humidity;
            private String pressure;

            public MainData(){
                temp = "";
                temp_min = "";
                temp_max = "";
                humidity = "";
                pressure = "";
            }

            public String getHumidity() {
                return humidity;
            }
            public String getPressure() {
                // Only null becomes "0" here; an empty string is returned as is, and the other
                // MainData getters do no substitution at all.
                if(pressure == null){
                    pressure = "0";
                }
                return pressure;
            }
            public String getTemp() {
                return temp;
            }
            public String getTemp_max() {
                return temp_max;
            }
            public String getTemp_min() {
                return temp_min;
            }
        }

        public String getDt() {
            return dt;
        }
        public String getDt_txt() {
            return dt_txt;
        }
        public MainData getMain() {
            return main;
        }
        public ArrayList<WeatherData> getWeather() {
            return weather;
        }
        public WindData getWind() {
            return wind;
        }
    }

    /**
     * Returns the stored list itself, so adding to or clearing it changes this object.
     */
    public ArrayList<DataList> getList() {
        return list;
    }
}
