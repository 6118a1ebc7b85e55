/*
 * Shows a hotel review form and posts the completed review to the server. The form has name, email
 * and text inputs, three spinners for trip year, month and type, six 1-to-5 rating bars and a
 * recommend checkbox. Listeners set up in onCreate copy each choice into a String field as the
 * user acts. sendReview later reads those fields, requires a non-empty name and email, and sends
 * everything as form parameters through Volley together with the post id received as the "idpost"
 * intent extra. Connectivity is checked once at creation and again through a listener held only
 * between onResume and onPause; when offline, a dialog lets the user quit or restart the screen.
 */
package hotel.safarayabi.hotelarchive;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.safaryabi.z.safaryabi.ConnectivityReceiver;
import com.safaryabi.z.safaryabi.R;

import jaltavo.MyApplication;

import java.util.HashMap;
import java.util.Map;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The class itself is the click listener only for the send button; the cancel image gets its own
 * anonymous listener in onCreate.
 */
public class ErsalNazar
        extends AppCompatActivity
        implements View.OnClickListener, ConnectivityReceiver.ConnectivityListener{

    StringRequest registerRequest;
    private Button sendButton;
    private EditText nameField;
    private EditText emailField;
    private EditText descriptionField;
    /**
     * salChoice holds the selected year item's text exactly as shown, while mahChoice and
     * safarType hold codes derived from the selected text; each stays null until its spinner
     * reports a selection that the code maps.
     */
    private String salChoice;
    private String mahChoice;
    private String safarType;
    /**
     * Each rating field holds "1" to "5" as text, is written only by its own rating bar's
     * listener, and stays null if the user never sets that bar to a whole value of at least one.
     */
    private String foodRating;
    private String cleanRating;
    private String behaviourRating;
    private String addressRating;
    private String facilitiesRating;
    private String priceRating;
    /**
     * Set to "1" or "0" from the checkbox at the start of every send attempt, so it is never null
     * when the request is built.
     */
    private String recommendFlag;
    /**
     * Only the address bar is kept as a field; the other five bars are locals in onCreate, and
     * their listeners reach the label fields directly.
     */
    RatingBar addressRatingBar;
    TextView addressLabel;
    TextView cleanLabel;
    TextView foodLabel;
    TextView priceLabel;
    TextView facilitiesLabel;
    TextView behaviourLabel;
    /**
     * Taken from the launching intent; getStringExtra returns null when the extra is absent, and
     * the value is sent back to the server unchanged.
     */
    String postId;
    /**
     * Refreshed from the inputs on each send; the request's getParams reads these outer fields
     * when Volley builds the body, so it sees the values of the latest attempt.
     */
    String nameText;
    String emailText;
    String commentText;
    Spinner mahSpinner;
    Spinner salSpinner;
    Spinner safarSpinner;
    CheckBox baleCheckBox;

    /**
     * Does nothing when connected, so it only reacts to a loss of connection and never closes a
     * dialog that is already showing.
     */
    private void showOfflineDialog(boolean isConnected) {
        if (!isConnected) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ErsalNazar.this);
            builder.setMessage("اتصال به اینترنت برقرار نیست ");
            // The quit button closes only this screen, returning to whatever screen launched it.
            builder.setPositiveButton("خروج از برنامه ",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
            // Retry finishes this instance and starts a new one from the same intent, so the
            // idpost extra carries over and the new onCreate runs the connectivity check again.
            builder.setNegativeButton("تلاش مجدد",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            startActivity(getIntent());
                        }
                    });
            // The dialog cannot be cancelled, so neither back nor a tap outside dismisses it; the
            // user must pick one of the two buttons.
            builder.setCancelable(false);
            builder.show();
        }
    }
    /**
     * Reached through the listener registered in onResume; a change back to connected shows
     * nothing.
     */
    @Override
    public void onConnectivityChanged(boolean isConnected) {
        showOfflineDialog(isConnected);
    }
    /**
     * Wraps the base context so the Calligraphy library can apply its fonts to every view this
     * activity inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    /**
     * Closes the screen at once; anything typed into the form is discarded.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
    @Override
    public void onClick(View v) {
        // Views are compared by identity, so only the send button starts a submission through this
        // listener.
        if (v == sendButton){
            sendReview();
        }
    }
    // sending request to server
    private void sendReview(){
        // Trimming means input made only of spaces becomes empty and fails the check below.
        nameText = nameField.getText().toString().trim();
        emailText = emailField.getText().toString().trim();
        commentText = descriptionField.getText().toString().trim();
        // The checkbox is read at send time rather than through a listener, so its state at the
        // moment of the tap is what gets sent.
        if (baleCheckBox.isChecked()) {
            recommendFlag = "1";
        } else {
            recommendFlag = "0";
        }
        boolean correct = true;
        // matches("") is true only for an empty string, so this is an emptiness test; the single |
        // evaluates both sides. Only name and email are required, so the text, spinners and
        // ratings may be missing. Example: name "  Ali " becomes "Ali" and passes, while email "
        // " becomes "" and fails, so a toast is shown and nothing is sent.
        if (nameText.matches("") | emailText.matches("")) {
            correct = false;
        }
        if (correct) {
            // A POST to the fixed endpoint; Volley sends the map from getParams as a form-encoded
            // body, while the nazarhotel flag travels in the URL query.
            StringRequest reviewRequest = new
                    StringRequest(Request.Method.POST, "http://www.safaryabi.com/json/?nazarhotel=1", new
                    Response.Listener<String>() {
                        // The response body is not inspected: any successful reply shows the
                        // confirmation toast and closes the screen.
                        @Override
                        public void onResponse(String response) {
                            Toast.makeText(ErsalNazar.this, "نظر شما ارسال شد و پس از تایید نمایش داده خواهد شد", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }, new Response.ErrorListener() {
                // On failure only a toast is shown and the screen stays open with its inputs, so
                // the user can tap send again.
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(ErsalNazar.this, "لطفا تمام فیلد ها را پر کنید", Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // The keys are the names the server reads. "IME" is always the constant "55",
                    // price goes under "fi" and behaviour under "raftar". Any spinner or rating
                    // the user never set is put in as null.
                    Map<String, String> opinionmap = new HashMap<String, String>();
                    opinionmap.put("IME", "55");
                    opinionmap.put("nam", nameText);
                    opinionmap.put("email", emailText);
                    opinionmap.put("text", commentText);
                    opinionmap.put("safartype", safarType);
                    opinionmap.put("mah", mahChoice);
                    opinionmap.put("sal", salChoice);
                    opinionmap.put("food", foodRating);
                    opinionmap.put("clean", cleanRating);
                    opinionmap.put("raftar", behaviourRating);
                    opinionmap.put("fi", priceRating);
                    opinionmap.put("adres", addressRating);
                    opinionmap.put("emkanat", facilitiesRating);
                    // Ties the review to the item whose id came in the launching intent.
                    opinionmap.put("idpost", postId);
                    opinionmap.put("pishnahad", recommendFlag);

                    return opinionmap;
                }
            };
            // A new request queue is created for every send, and add starts the request
            // asynchronously; each tap that passes the check adds another request.
            Volley.newRequestQueue(ErsalNazar.this).add(reviewRequest);
        }
        else {
            Toast.makeText(ErsalNazar.this, "لطفا تمام فیلد ها را پر کنید", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Uses the receiver's static query rather than waiting for a broadcast, so an offline state is
     * caught as soon as the screen opens.
     */
    private void checkConnection() {

        // Showing offline dialog
        boolean isConnected = ConnectivityReceiver.isConnected();
        showOfflineDialog(isConnected);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ersal_nazar);
        // Runs after setContentView, so the offline dialog appears over the form; the rest of
        // onCreate still runs while the dialog shows.
        checkConnection();
        Intent intent = getIntent();
        // Read before any view lookup and kept for the whole life of the screen.
        postId = intent.getStringExtra("idpost");
       nameField = (EditText) findViewById(R.id.nam);
        emailField = (EditText) findViewById(R.id.email);
        descriptionField = (EditText) findViewById(R.id.tozihat);



        // The year spinner's items come from the salsafar array resource, and the chosen text is
        // sent as shown.
        salSpinner = (Spinner) findViewById(R.id.spinnersal);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.salsafar, R.layout.spinner_itemnazar);
        salSpinner.setAdapter(adapter);
        // A Spinner reports its initial selection once it is laid out, so salChoice receives the
        // first array item even if the user never opens the list.
        salSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String checkedSpinnerItem= salSpinner.getSelectedItem().toString();
                salChoice = checkedSpinnerItem;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        // The month spinner's items come from the mahsafar array resource; its listener turns the
        // shown name into a code.
        mahSpinner = (Spinner) findViewById(R.id.spinnermah);
        ArrayAdapter<CharSequence> adapter4 = ArrayAdapter.createFromResource(this,
                R.array.mahsafar, R.layout.spinner_itemnazar);
        mahSpinner.setAdapter(adapter4);
        mahSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The twelve month names map in order to "01" through "12", so the seventh case
                // gives "07". An item that matches no case leaves mahChoice at its previous value,
                // which is null before the first match.
                String checkedSpinnerItem= mahSpinner.getSelectedItem().toString();
                switch (checkedSpinnerItem) {

                    case "فروردین":
                        mahChoice ="01";
                        break;
                    case "اردیبهشت":
                        mahChoice ="02";
                        break;
                    case "خرداد":
                        mahChoice ="03";
                        break;
                    case "تیر":
                        mahChoice ="04";
                        break;
                    case "مرداد":
                        mahChoice ="05";
                        break;
                    case "شهریور":
                        mahChoice ="06";
                        break;
                    case "مهر":
                        mahChoice ="07";
                        break;
                    case "آبان":
                        mahChoice ="08";
                        break;
                    case "آذر":
                        mahChoice ="09";
                        break;
                    case "دی":
                        mahChoice ="10";
                        break;
                    case "بهمن":
                        mahChoice ="11";
                        break;
                    case "اسفند":
                        mahChoice ="12";
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        // The trip-type spinner's items come from the nosafar array resource.
        safarSpinner = (Spinner) findViewById(R.id.spinnersafar);
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this,
                R.array.nosafar, R.layout.spinner_itemnazar);
        safarSpinner.setAdapter(adapter2);
        // All three adapters get the same dropdown layout; setting it after setAdapter still
        // applies, because the adapter uses it whenever the list is opened.
        adapter2.setDropDownViewResource(R.layout.spinner_dropdown_nazaqrat);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_nazaqrat);
        adapter4.setDropDownViewResource(R.layout.spinner_dropdown_nazaqrat);
        safarSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The four trip-type names map to "1" through "4"; text that matches no case
                // leaves safarType unchanged, null if nothing has matched yet.
                String checkedSpinnerItem= safarSpinner.getSelectedItem().toString();
                switch (checkedSpinnerItem) {

                    case "مجردی":
                        safarType="1";
                        break;
                    case "زوج":
                        safarType="2";
                        break;
                    case "خانوادگی":
                        safarType="3";
                        break;
                    case "کاری":
                        safarType="4";
                        break;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // getting rating bars and labels
                 addressRatingBar = (RatingBar)findViewById(R.id.ratingBar);
        RatingBar cleanRatingBar = (RatingBar)findViewById(R.id.ratingBar2);
        RatingBar foodRatingBar = (RatingBar)findViewById(R.id.ratingBar3);
        RatingBar priceRatingBar = (RatingBar)findViewById(R.id.ratingBar4);
        RatingBar facilitiesRatingBar = (RatingBar)findViewById(R.id.ratingBar5);
        RatingBar behaviourRatingBar = (RatingBar)findViewById(R.id.ratingBar6);
        addressLabel= (TextView) findViewById(R.id.joz1);
        cleanLabel = (TextView) findViewById(R.id.joz2);
        foodLabel= (TextView) findViewById(R.id.joz3);
        priceLabel= (TextView) findViewById(R.id.joz4);
        facilitiesLabel= (TextView) findViewById(R.id.joz5);
        behaviourLabel = (TextView) findViewById(R.id.joz6);
        //setting rating change listeners for rating bars
        assert addressRatingBar != null;
        addressRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                                                          @Override
                                                          public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                                                              // The cast drops any fraction, so a rating of 3.5
                                                              // sets the third label text and addressRating "3". A
                                                              // rating of 0 matches no case, so the label and the
                                                              // stored value keep their previous state.
                                                              switch ((int) rating) {
                                                                  case 1:
                                                                      addressLabel.setText("بسیار ضعیف");
                                                                      addressRating = "1";
                                                                      break;
                                                                  case 2:
                                                                      addressLabel.setText("ضعیف");
                                                                      addressRating = "2";
                                                                      break;
                                                                  case 3:
                                                                      addressLabel.setText("متوسط");
                                                                      addressRating = "3";
                                                                      break;
                                                                  case 4:
                                                                      addressLabel.setText("خوب  ");
                                                                      addressRating = "4";
                                                                      break;
                                                                  case 5:
                                                                      addressLabel.setText("عالی  ");
                                                                      addressRating = "5";
                                                                      break;
                                                              }
                                                          }
                                                      }
        );
        assert facilitiesRatingBar != null;
        // Same mapping as the address bar, with the result written to facilitiesLabel and
        // facilitiesRating and sent under "emkanat".
        facilitiesRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                                                          @Override
                                                          public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                                                              switch ((int) rating) {
                                                                  case 1:
                                                                      facilitiesLabel.setText("بسیار ضعیف");
                                                                      facilitiesRating = "1";
                                                                      break;
                                                                  case 2:
                                                                      facilitiesLabel.setText("ضعیف");
                                                                      facilitiesRating = "2";
                                                                      break;
                                                                  case 3:
                                                                      facilitiesLabel.setText("متوسط");
                                                                      facilitiesRating = "3";
                                                                      break;
                                                                  case 4:
                                                                      facilitiesLabel.setText("خوب  ");
                                                                      facilitiesRating = "4";
                                                                      break;
                                                                  case 5:
                                                                      facilitiesLabel.setText("عالی  ");
                                                                      facilitiesRating = "5";
                                                                      break;
                                                              }
                                                          }
                                                      }
        );
        assert cleanRatingBar != null;
        // Same mapping, with the result written to cleanLabel and cleanRating and sent under
        // "clean".
        cleanRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                                                          @Override
                                                          public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                                                              switch ((int) rating) {
                                                                  case 1:
                                                                      cleanLabel.setText("بسیار ضعیف");
                                                                      cleanRating = "1";
                                                                      break;
                                                                  case 2:
                                                                      cleanLabel.setText("ضعیف");
                                                                      cleanRating = "2";
                                                                      break;
                                                                  case 3:
                                                                      cleanLabel.setText("متوسط");
                                                                      cleanRating = "3";
                                                                      break;
                                                                  case 4:
                                                                      cleanLabel.setText("خوب  ");
                                                                      cleanRating = "4";
                                                                      break;
                                                                  case 5:
                                                                      cleanLabel.setText("عالی  ");
                                                                      cleanRating = "5";
                                                                      break;
                                                              }
                                                          }
                                                      }
        );
        assert foodRatingBar != null;
        // Same mapping, with the result written to foodLabel and foodRating and sent under "food".
        foodRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                                                          @Override
                                                          public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                                                              switch ((int) rating) {
                                                                  case 1:
                                                                      foodLabel.setText("بسیار ضعیف");
                                                                      foodRating = "1";
                                                                      break;
                                                                  case 2:
                                                                      foodLabel.setText("ضعیف");
                                                                      foodRating = "2";
                                                                      break;
                                                                  case 3:
                                                                      foodLabel.setText("متوسط");
                                                                      foodRating = "3";
                                                                      break;
                                                                  case 4:
                                                                      foodLabel.setText("خوب  ");
                                                                      foodRating = "4";
                                                                      break;
                                                                  case 5:
                                                                      foodLabel.setText("عالی  ");
                                                                      foodRating = "5";
                                                                      break;
                                                              }
                                                          }
                                                      }
        );
        assert priceRatingBar != null;
        // Same mapping, with the result written to priceLabel and priceRating and sent under "fi".
        priceRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                                                          @Override
                                                          public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                                                              switch ((int) rating) {
                                                                  case 1:
                                                                      priceLabel.setText("بسیار ضعیف");
                                                                      priceRating = "1";
                                                                      break;
                                                                  case 2:
                                                                      priceLabel.setText("ضعیف");
                                                                      priceRating = "2";
                                                                      break;
                                                                  case 3:
                                                                      priceLabel.setText("متوسط");
                                                                      priceRating = "3";
                                                                      break;
                                                                  case 4:
                                                                      priceLabel.setText("خوب  ");
                                                                      priceRating = "4";
                                                                      break;
                                                                  case 5:
                                                                      priceLabel.setText("عالی  ");
                                                                      priceRating = "5";
                                                                      break;
                                                              }
                                                          }
                                                      }
        );
        assert behaviourRatingBar != null;
        // Same mapping, with the result written to behaviourLabel and behaviourRating and sent
        // under "raftar".
        behaviourRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                                                      @Override
                                                      public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                                                          switch ((int) rating) {
                                                              case 1:
                                                                  behaviourLabel.setText("بسیار ضعیف");
                                                                  behaviourRating = "1";
                                                                  break;
                                                              case 2:
                                                                  behaviourLabel.setText("ضعیف");
                                                                  behaviourRating = "2";
                                                                  break;
                                                              case 3:
                                                                  behaviourLabel.setText("متوسط");
                                                                  behaviourRating = "3";
                                                                  break;
                                                              case 4:
                                                                  behaviourLabel.setText("خوب  ");
                                                                  behaviourRating = "4";
                                                                  break;
                                                              case 5:
                                                                  behaviourLabel.setText("عالی  ");
                                                                  behaviourRating = "5";
                                                                  break;
                                                          }
                                                      }
                                                  }
        );
        sendButton = (Button) findViewById(R.id.send);


      // Looked up here but read only inside sendReview.
      baleCheckBox = (CheckBox)findViewById(R.id.balechech);
        ((ImageView) findViewById(R.id.canclebtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The activity's onClick receives the tap and routes it to sendReview.
        sendButton.setOnClickListener(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        // A screen that has left hears no connectivity change; onResume sets the listener again.
        MyApplication.getInstance().setConnectivityListener(null);
        if (registerRequest != null) {
            registerRequest.cancel();
        }
    }
    /**
     * Pairs with the null set in onPause, so only the screen currently in front receives
     * connectivity callbacks.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.getInstance().setConnectivityListener(this);
    }
}
