/*
 * Renders a weather forecast list in a RecyclerView, one row per ForecastData.DataList entry.
 * Binding turns each raw entry into display text: temperature from Kelvin to Celsius, pressure
 * rounded to whole hPa, the epoch-seconds timestamp into a date string passed through
 * appMgr.formatForecastDate, and the icon code into a drawable and a Korean label. A divider is
 * shown under rows timed at 21:00, except on the last row.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.busrojeonju.CommonAppMgr;
import com.galvedex.busrojeonju.R;
import com.galvedex.busrojeonju.model.ForecastData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import databinding.ItemWeatherListBinding;

public class WeatherForecastAdapter extends RecyclerView.Adapter<WeatherForecastAdapter.ForecastViewHolder> {

    private CommonAppMgr appMgr;
    private ArrayList<ForecastData.DataList> forecasts;

    public WeatherForecastAdapter(Context context, ArrayList<ForecastData.DataList> forecasts) {

        // Only the application object is kept, and the cast requires the Application class to be
        // CommonAppMgr.
        appMgr = (CommonAppMgr) context.getApplicationContext();

        this.forecasts = forecasts;
    }

    public static class ForecastViewHolder extends RecyclerView.ViewHolder {

        public ItemWeatherListBinding binding;

        public ForecastViewHolder(ItemWeatherListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @Override
    public void onBindViewHolder(ForecastViewHolder holder, int position) {

        // Each entry must have main, wind and at least one weather element, since the getters are
        // chained without checks.
        final ForecastData.DataList list = forecasts.get(position);

        String temp = list.getMain().getTemp();
        String windSpeed = list.getWind().getSpeed();
        String humidity = list.getMain().getHumidity();
        String pressure = list.getMain().getPressure();
        // Pressure arrives as text and is rounded to no decimals, so "1013.6" becomes "1014"; a
        // non-numeric value throws NumberFormatException.
        pressure = String.format("%.0f", Double.parseDouble(pressure));

        // Only the first element of the weather list supplies the icon code.
        String weatherIcon = list.getWeather().get(0).getIcon();
        String weatherDescription = list.getWeather().get(0).getDescription();

        // Appending "000" to dt multiplies the seconds value by 1000, giving the milliseconds
        // SimpleDateFormat expects; the result is formatted in the device's default time zone, and
        // Locale.KOREA affects only text conventions.
        long time = Long.parseLong(list.getDt() + "000");
        String dateText = new SimpleDateFormat("yy-MM-dd HH:mm", Locale.KOREA).format(time);
        String displayDate = appMgr.formatForecastDate(dateText);

        // Subtracting 273.15 converts Kelvin to Celsius, so 293.65 becomes 20.5, shown with one
        // decimal.
        float tempCelsius = Float.parseFloat(temp) - 273.15f;

        holder.binding.tvDate.setText(displayDate);
        holder.binding.tvTemp.setText(String.format("%.1f", tempCelsius));
        holder.binding.tvWind.setText("풍속 : " + windSpeed + "㎧");
        holder.binding.tvHumidity.setText("습도 : " + humidity + "%");
        holder.binding.tvPressure.setText("기압 : " + pressure + "hPa");

        // The colour depends on which character the formatted date contains, with "일" checked
        // before "토", so text containing both takes the first colour.
        if (displayDate.contains("일")) {

            holder.binding.tvDate.setTextColor(Color.parseColor("#d63641"));
        }
        else if (displayDate.contains("토")) {

            holder.binding.tvDate.setTextColor(Color.parseColor("#117dc8"));
        }
        else {

            holder.binding.tvDate.setTextColor(Color.parseColor("#333333"));
        }

        // Day and night variants are matched exactly for codes 01, 02 and 10, while the other
        // codes match by substring and share one drawable; "04n", for example, shows weather_04
        // with the label "구름 많음".
        if (weatherIcon.equals("01d")) {

            holder.binding.ivWeather.setBackgroundResource(R.drawable.weather_01d);
            holder.binding.tvWeather.setText("맑음");
        }
        else if (weatherIcon.equals("01n")) {

            holder.binding.ivWeather.setBackgroundResource(R.drawable.weather_01n);
            holder.binding.tvWeather.setText("맑음");
        }
        else if (weatherIcon.equals("02d")) {

            holder.binding.ivWeather.setBackgroundResource(R.drawable.weather_02d);
            holder.binding.tvWeather.setText("구름 조금");
        }
        else if (weatherIcon.equals("02n")) {

            holder.binding.ivWeather.setBackgroundResource(R.drawable.weather_02n);
            holder.binding.tvWeather.setText("구름 조금");
        }
        else if (weatherIcon.contains("03")) {

            holder.binding.ivWeather.setBackgroundResource(R.drawable.weather_03);
            holder.binding.tvWeather.setText("구름");
        }
        else if (weatherIcon.contains("04")) {

            holder.binding.ivWeather.setBackgroundResource(R.drawable.weather_04);
            holder.binding.tvWeather.setText("구름 많음");
        }
        else if (weatherIcon.contains("09")) {

            holder.binding.ivWeather.setBackgroundResource(R.drawable.weather_09);
            holder.binding.tvWeather.setText("비");
        }
        else if (weatherIcon.equals("10d")) {

            holder.binding.ivWeather.setBackgroundResource(R.drawable.weather_10d);
            holder.binding.tvWeather.setText("약한 비");
        }
        else if (weatherIcon.equals("10n")) {

            holder.binding.ivWeather.setBackgroundResource(R.drawable.weather_10n);
            holder.binding.tvWeather.setText("약한 비");
        }
        else if (weatherIcon.contains("11")) {

            holder.binding.ivWeather.setBackgroundResource(R.drawable.weather_11);
            holder.binding.tvWeather.setText("천둥/번개");
        }
        else if (weatherIcon.contains("13")) {

            holder.binding.ivWeather.setBackgroundResource(R.drawable.weather_13);
            holder.binding.tvWeather.setText("눈");
        }
        else if (weatherIcon.contains("50")) {

            holder.binding.ivWeather.setBackgroundResource(R.drawable.weather_50);
            holder.binding.tvWeather.setText("안개");
        }

        // The divider test uses the raw dateText, not displayDate, so only entries whose time
        // formats as 21:00 in the device time zone get one, and the last row never does.
        if (dateText.endsWith("21:00")) {

            if (position == getItemCount() - 1) {

                //마지막엔 HR 보여주지 않는다
                holder.binding.divider.setVisibility(View.GONE);
            }
            else {

                //21시 값인 경우는 HR 보여준다
                holder.binding.divider.setVisibility(View.VISIBLE);
            }
        }
        else {

            holder.binding.divider.setVisibility(View.GONE);
        }
    }

    @Override
    public ForecastViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ItemWeatherListBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_weather_list, parent, false);

        return new ForecastViewHolder(binding);
    }

    @Override
    public int getItemCount() {

        return forecasts.size();
    }
}
