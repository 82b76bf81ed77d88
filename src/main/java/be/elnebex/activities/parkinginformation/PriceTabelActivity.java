package be.elnebex.activities.parkinginformation;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import be.elnebex.R;
import be.elnebex.model.parking.Parking;
import be.elnebex.model.parking.Price;
import be.elnebex.model.parking.Tariff;
import be.elnebex.research.UserLogger;

import java.util.Locale;

/**
 * The pricetable tab of the parking information activity.
 * 
 */
public class PriceTabelActivity extends Activity {

	/** Parking */
	private Parking currentParking;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_price_tabel);
		
		//get parking obj from previous activity
		currentParking = getIntent().getParcelableExtra("Parking");
		UserLogger.incrementParkingScreenPriceTable();

		final DisplayMetrics metrics = new DisplayMetrics();   
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		final float logicalDensity = metrics.density;

		//build up linear layout
		LinearLayout mainLinearLayout = (LinearLayout) findViewById(R.id.main_linearlayout);

		//build up the prices (with al tariffs)
		createPrices(logicalDensity, mainLinearLayout);	

		//last, a margin bot
		View view = new View(this);
		// A 10dp bottom spacer; dp to pixels is density times dp plus .5 for rounding, e.g. 10 *
		// 1.5 + .5 = 15.5, truncated to 15 px.
		LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (10*logicalDensity+.5));
		mainLinearLayout.addView(view,viewParams);
	}

	/**Builds up the list of prices
	 * @param logicalDensity, used to convert dp to pixels.
	 * @param mainLinearLayout, on this Linearlayout will price be placed.
	 */
	private void createPrices(float logicalDensity, LinearLayout mainLinearLayout){
		// For each price period, a heading and a black line are added, followed by its tariff
		// rows, all appended to the same vertical layout in order.
		for(Price price : currentParking.getPriceTable().getPrices()){
			TextView periodView = new TextView(this);
			periodView.setText(price.getPeriod());
			periodView.setTextColor(getResources().getColor(R.color.Black));

			// Define the layout params
			LinearLayout.LayoutParams periodViewParams = new LinearLayout.LayoutParams
					(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			periodViewParams.setMargins((int)(15*logicalDensity + 0.5),(int)(15*logicalDensity + 0.5),(int)(25*logicalDensity + 0.5),0);

			mainLinearLayout.addView(periodView, periodViewParams);

			//the black line
			View view = new View(this);
			view.setBackgroundColor( getResources().getColor( R.color.Black ) );
			// The line height is 2 raw pixels, not converted from dp, so it stays thin on every
			// density.
			LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
			viewParams.setMargins((int)(15*logicalDensity + 0.5),0,(int)(5*logicalDensity + 0.5),(int)(5*logicalDensity + 0.5));
			mainLinearLayout.addView(view,viewParams);	

			//all the tariffs
			createTariffs(logicalDensity, mainLinearLayout, price);
		}
	}

	/** Builds up the list of tariffs for this price
	 * @param logicalDensity, used to convert dp to pixels
	 * @param mainLinearLayout, on this Linearlayout will price be placed
	 * @param price Actual tariffs that we need to show
	 */
	private void createTariffs(float logicalDensity, LinearLayout mainLinearLayout, Price price){
		for(Tariff tariff : price.getTariffs()){
			LinearLayout tariffLayout = new LinearLayout(this);

			tariffLayout.setOrientation(LinearLayout.HORIZONTAL);

			LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			llParams.setMargins((int)(35*logicalDensity + 0.5),(int)(4*logicalDensity + 0.5),(int)(25*logicalDensity + 0.5),0);

			TextView timeView = new TextView(this);
			timeView.setText(tariff.getTime());
			timeView.setTextColor(getResources().getColor(R.color.Black));
			LinearLayout.LayoutParams timeViewParams = new LinearLayout.LayoutParams
					((int)(150*logicalDensity + 0.5), LinearLayout.LayoutParams.WRAP_CONTENT);
			tariffLayout.addView(timeView, timeViewParams);

			TextView amountView = new TextView(this);
			// An amount of exactly 0 is shown as "Gratis".
			if(tariff.getAmount()==0){
				amountView.setText("Gratis");
			}
			else{
				// Always two decimals with a point, so an amount of 1.5 shows as "€1.50".
				amountView.setText(String.format(Locale.US, "\u20ac%.2f", tariff.getAmount()));
			}
			amountView.setTextColor(getResources().getColor(R.color.Black));
			amountView.setFocusable(false); //the amount text is not focusable
			LinearLayout.LayoutParams amountViewParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1);
			tariffLayout.addView(amountView, amountViewParams);


			mainLinearLayout.addView(tariffLayout, llParams);
		}
	}
	
	@Override
	public void onBackPressed(){
		// Back is forwarded to the hosting ParkingActivity, as in the details tab.
		getParent().onBackPressed();
	}
}
