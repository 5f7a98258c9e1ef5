/*
 * Runs the add-funds screen. The user enters a whole-rupee amount and picks one of three payment
 * cards; the amount is checked against deposit limits loaded from admin details; a transaction id
 * is requested from the backend; and a UPI payment intent carrying that id is launched for result.
 * onActivityResult reads what the payment app returns and sorts it by result code, payment type
 * and keywords, and only an apparent success reaches verifyAndCreditWallet, which hands off to
 * addMoney to post the payment and show the success card. The fields type, paymenttype, amount and
 * transactionId are shared by these steps and fill in that order: card tap, pay tap, id reply,
 * launch. A Handler loop separately shows a banner every 8 to 15 seconds built from a random
 * indianNames entry and a random amount, and it is cancelled in onPause and onDestroyView.
 */
package com.zenlaren.NavigationPackage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zenlaren.Activity.HomePageActivity;
import com.zenlaren.Classes.ProgressBar;
import com.zenlaren.Connection.ApiConfig;
import com.zenlaren.Connection.AppConfig;
import com.zenlaren.Models.AdminDetaisModel;
import com.zenlaren.Models.DataResponse;
import com.zenlaren.Mvvm.DataViewModel;
import com.zenlaren.Mvvm.FetchDataRepository;
import com.zenlaren.R;
import com.zenlaren.RoomDatabase.ProfileDetailListTable;
import com.zenlaren.RoomDatabase.RoomViewModel;

import java.net.URLDecoder;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddFundsFragment extends Fragment implements View.OnClickListener {

    /**
     * Root inflated in onCreateView; every findViewById in initViews reads from it, and onResume
     * uses its null check to tell whether the view exists yet.
     */
    View view;
    /**
     * Close icon on the banner; tapping it hides the banner at once instead of waiting for the
     * scheduled 4-second hide.
     */
    ImageView btnCloseNotification;
    /**
     * Supplies the admin-detail list and the wallet-balance string observed in mutablelivedata;
     * ViewModelProvider(this) scopes it to this fragment.
     */
    DataViewModel mainViewModel;
    RelativeLayout relativeLayout;
    /**
     * Pay button, held as a plain View since only its click listener is used.
     */
    private View payButton;
    /**
     * Checkmarks for the three cards. The selected card's checkmark fades and grows in, and the
     * others are set GONE.
     */
    View checkPhonepe, checkOtherUpi, checkGooglePay;
    /**
     * Inner containers of the three cards. Selection changes their background drawable and scale,
     * while the CardViews in layoutPhonepe and the other card fields receive the clicks.
     */
    View phonepeCardContent, googlePayCardContent, upiCardContent;
    /**
     * Card labels recoloured by state: black title and grey subtitle on a selected Google Pay or
     * UPI card, white on a selected PhonePe card, and dark grey and grey when unselected.
     */
    TextView phonepeTitle, phonepeSubtitle, googlePayTitle, googlePaySubtitle, upiTitle, upiSubtitle;
    /**
     * amount holds whatever the last step wrote: trimmed field text from the pay checks or
     * makeUpiPayment, or the cleaned number from addMoney. memberId comes from the CustomerDetails
     * preferences and is empty if it was never stored.
     */
    String amount, memberId;
    private EditText fieldAmount;
    private TextView quick300, quick500, quick1000, quick2000, quick5000, quick10000;
    /**
     * Both limits stay 0 until admin details arrive: a 0 minimum admits any amount, and a 0
     * maximum means no upper limit. type is the card selection: 0 none, 1 PhonePe, 2 Google Pay, 3
     * Other UPI.
     */
    int minimumdepositamount = 0, maximumdepositamount = 0, type=0;
    /**
     * Payee UPI ids per card, read from admin details. The PhonePe and Google Pay ids fall back to
     * the other-UPI id when their own is blank.
     */
    String phonepe_upi, googlepay_upi, other_upi, whatsappNumber;
    /**
     * Room-backed ViewModel, observed in roomdatabase for the stored profile rows.
     */
    private RoomViewModel noteViewModel;
    TextView   txt_maxamount;
    TextView  notificationText;
    /**
     * Drives the banner loop on the thread that created it, which is the main thread here;
     * startPeriodicNotifications creates a new one on each call.
     */
    Handler notificationHandler;
    /**
     * Self-reposting runnable. Only this runnable is removed in onPause and onDestroyView; the
     * one-off hide runnables posted by showRandomNotification are not.
     */
    Runnable notificationRunnable;
    /**
     * Amount as a double in makeUpiPayment. Its String.valueOf form becomes the am parameter of
     * the UPI link, for example 500.0 for an input of 500.
     */
    Double parsedAmount;
    /**
     * Loading dialog; each showDialog in tranId and addMoney is matched by hideDiaolg in the
     * response and failure callbacks.
     */
    ProgressBar progressBar;
    /**
     * Backend-issued id set in tranId before any app is launched. It is sent as the tr parameter
     * of the link and again to addMoney, and both verifyAndCreditWallet and addMoney require it to
     * be non-blank.
     */
    String transactionId;
    TextView txt_minamount, txt_othernote;
    /**
     * Button on the success card. Its listener is replaced after a confirmed credit; both versions
     * hide the card and open HomePageActivity.
     */
    AppCompatButton btnSuccess;
    float f;
    /**
     * Clickable payment cards; each tap toggles type in onClick.
     */
    CardView layoutPhonepe, layoutGooglePay, layoutOtherUpi;
    /**
     * Success card. It is shown, with layout_2 hidden, only after addMoney receives a success
     * status from the backend.
     */
    CardView success;

    /**
     * Main add-funds form; hidden on a confirmed credit and shown again when the backend does not
     * confirm.
     */
    LinearLayout layout_2;

    /**
     * Shows a rupee sign followed by the balance string from the wallet-balance LiveData or, in
     * roomdatabase, from the first stored profile.
     */
    TextView txtWalletBalance;
    /**
     * Banner filled by showRandomNotification. If this view or notificationText is missing from
     * the layout, the timer loop never starts.
     */
    CardView transactionNotificationBanner;
    
    // Prevent duplicate wallet credits - track last credited transaction
    private boolean isWalletCreditInProgress = false;
    /**
     * Transaction id of the last backend-confirmed credit. addMoney refuses a second request with
     * the same id, and the value lasts only as long as this fragment instance.
     */
    private String lastCreditedTransactionId = null;
    /**
     * Text label of the selected card. updateSelectionUI sets it, makeUpiPayment overwrites it,
     * onActivityResult compares it case-insensitively to pick a branch, and addMoney sends it to
     * the backend as the payment type.
     */
    String paymenttype = "";
    RadioGroup radiogropPaymetMode;


    // Indian names for notifications
    String[] indianNames = {
            "Arjun", "Aditya", "Vikram", "Ravi", "Karthik", "Siddharth", "Raj", "Rohit", "Varun", "Akash",
            "Harsh", "Kunal", "Yash", "Aryan", "Rishabh", "Sahil", "Pranav", "Aarav", "Vishal", "Nikhil",
            "Rahul", "Karan", "Aman", "Siddharth", "Aniket", "Abhinav", "Arnav", "Aayush", "Dhruv", "Ishaan",
            "Krishna", "Rohan", "Vedant", "Vivaan", "Advait", "Atharv", "Darsh", "Devansh", "Harshit", "Kartik",
            "Manav", "Nayan", "Om", "Parth", "Raghav", "Ritvik", "Samarth", "Shaurya", "Shivam", "Tanish",
            "Vansh", "Ved", "Yuvraj", "Aarush", "Ansh", "Ayush", "Bhavesh", "Chirag", "Daksh", "Gaurav",
            "Harshvardhan", "Jay", "Karan", "Laksh", "Mohit", "Naman", "Nishant", "Piyush", "Rajat", "Rishit",
            "Sarthak", "Shiv", "Shlok", "Tanay", "Uday", "Vedang", "Vihaan", "Yatharth", "Yug", "Zain",

            // Muslim Names / Islamic Names
            "Mohammed", "Ahmed", "Ali", "Hassan", "Husain", "Ibrahim", "Ishaq", "Yusuf", "Zain", "Ayan",
            "Aariz", "Ayaan", "Fahad", "Hamza", "Ibrahim", "Kabir", "Saif", "Sameer", "Shahid", "Tariq",
            "Umar", "Usman", "Waseem", "Zaid", "Aadil", "Aamir", "Aarif", "Aashir", "Aatif", "Aazam",
            "Abdul", "Adeeb", "Adnan", "Affan", "Ahad", "Ahmad", "Aizaan", "Ajmal", "Akram", "Amaan",
            "Amir", "Anas", "Anis", "Arham", "Arif", "Armaan", "Arsalan", "Asad", "Asif", "Aslam",
            "Ateeb", "Ayaan", "Azhar", "Aziz", "Bilal", "Danish", "Faiyaz", "Faiz", "Fardeen", "Farhan",
            "Faris", "Fawad", "Fazal", "Hadi", "Haider", "Hakim", "Hammad", "Haris", "Haroon", "Hasnain",
            "Husain", "Ibad", "Ibahim", "Ibraheem", "Idris", "Iftikhar", "Ijaz", "Ikram", "Imad", "Imran",
            "Imtiaz", "Inaam", "Inayat", "Irfan", "Irtiza", "Isa", "Ishaan", "Ishraq", "Ismail", "Izaan",
            "Jabir", "Jahan", "Jai", "Jalal", "Jameel", "Jamil", "Javed", "Jawad", "Junaid", "Kaif",
            "Kamal", "Kamil", "Kashif", "Khalid", "Khalil", "Khurram", "Luqman", "Maaz", "Mahad", "Mahdi",
            "Mahir", "Malik", "Manan", "Mansoor", "Marwan", "Mashal", "Mazin", "Mehdi", "Minhaj", "Mirza",
            "Moiz", "Momin", "Muaaz", "Mubashir", "Mudassir", "Muhammad", "Muneeb", "Munir", "Mustafa",
            "Mutahir", "Nabeel", "Nadeem", "Nadir", "Naeem", "Nafees", "Najeeb", "Najib", "Naseem",
            "Nashit", "Nasir", "Naveed", "Nawaz", "Nazim", "Noman", "Nuaman", "Obaid", "Omar", "Osama",
            "Osaid", "Owais", "Qadir", "Qais", "Qasim", "Qazi", "Raad", "Raafay", "Raahim", "Raayan",
            "Rabi", "Rafay", "Rafeh", "Rafey", "Rafi", "Rafiq", "Raghib", "Rahil", "Rahman", "Raihan",
            "Rais", "Raja", "Rakan", "Rameez", "Ramiz", "Rana", "Rashad", "Rashid", "Rayan", "Rayyan",
            "Rehan", "Rehman", "Riaz", "Rida", "Ridhaan", "Ridwan", "Rifaat", "Rifat", "Rishabh",
            "Rizwan", "Rohaan", "Rohan", "Rumaan", "Rushaan", "Saad", "Saahil", "Saalik", "Saamir",
            "Saarim", "Saavir", "Sabah", "Sabeel", "Sabir", "Sachal", "Sadan", "Sadeed", "Sadiq",
            "Sadman", "Saeed", "Safdar", "Safwan", "Sahal", "Sahban", "Sahil", "Sahir", "Saif",
            "Saifullah", "Saifur", "Saim", "Sajad", "Sajid", "Sajjad", "Sakib", "Salar", "Saleem",
            "Salik", "Salim", "Salman", "Samad", "Sameer", "Samir", "Samiullah", "Sanaullah", "Saqib",
            "Sarim", "Sarmad", "Saud", "Sawal", "Sayyid", "Shadab", "Shafeeq", "Shafiq", "Shah",
            "Shahbaz", "Shahid", "Shahmir", "Shahrukh", "Shahzad", "Shaikh", "Shakeel", "Shakir",
            "Shamil", "Shamir", "Shams", "Shan", "Shariq", "Sharjeel", "Sharukh", "Shayan", "Shazain",
            "Shazeb", "Shehryar", "Shehzad", "Sheraz", "Shiraz", "Shirazi", "Shuaib", "Shujaat",
            "Shujat", "Shukat", "Siddiq", "Sikander", "Siraj", "Sohaib", "Sohail", "Sufyan", "Suhail",
            "Sulaiman", "Sultan", "Suraj", "Suroor", "Syed", "Taha", "Tahir", "Taimoor", "Talal",
            "Talha", "Tameem", "Taneem", "Tanveer", "Tariq", "Tasawwar", "Taseen", "Tashfeen", "Taufeeq",
            "Tayyab", "Tayyib", "Tazeem", "Tehreem", "Thaqib", "Tufail", "Ubaid", "Ubaidullah", "Umar",
            "Umer", "Umair", "Uzair", "Uzayr", "Wadee", "Wadood", "Wahaj", "Wahid", "Wajahat", "Wajdan",
            "Wajid", "Wajih", "Waleed", "Wali", "Waliullah", "Waqar", "Waqas", "Waseem", "Wasif", "Wasiq",
            "Wassam", "Yahya", "Yamin", "Yaqoob", "Yaseen", "Yasir", "Yawar", "Yazan", "Yousaf", "Younus",
            "Yousuf", "Yusuf", "Yusufzai", "Zaahir", "Zabih", "Zachariah", "Zack", "Zade", "Zaheer",
            "Zahid", "Zahir", "Zaid", "Zaigham", "Zain", "Zainul", "Zakariya", "Zaki", "Zakir", "Zaman",
            "Zameer", "Zarar", "Zaryab", "Zaryan", "Zavan", "Zayan", "Zayd", "Zaydan", "Zeeshan", "Zia",
            "Ziad", "Zikrullah", "Zohaib", "Zohair", "Zohayb", "Zubair", "Zubayr", "Zulfiqar", "Zunair",
            "Zuraiz", "Zurwa",

            // More Male Names - Indian / Maharashtrian / Common Names
            "Shivam", "Shiv", "Shiva", "Shivraj", "Shivansh", "Shivendra", "Shivang", "Shivang",
            "Ganesh", "Ganpat", "Gaurav", "Girish", "Gopal", "Gururaj", "Harshad", "Hemant",
            "Jayesh", "Jitendra", "Kiran", "Kishor", "Madhav", "Mangesh", "Milind", "Nilesh",
            "Pankaj", "Pradeep", "Prakash", "Pranav", "Prasad", "Pratik", "Pravin", "Rajesh",
            "Ramesh", "Rohit", "Sachin", "Sandeep", "Sanjay", "Sanket", "Santosh", "Satish",
            "Saurabh", "Shailesh", "Sham", "Shantanu", "Shashank", "Shrikant", "Siddhesh",
            "Siddharth", "Soham", "Somesh", "Sujay", "Sumit", "Sunil", "Suraj", "Suresh",
            "Swapnil", "Tejas", "Umesh", "Vaibhav", "Vijay", "Vikram", "Vinay", "Vishal",
            "Vishwas", "Yash", "Yashwant", "Yogesh", "Yuvraj",

            // More Male Names - Universal / Common Names (with more Muslim names)
            "Azam", "Azhar", "Badar", "Barkat", "Basit", "Bilal", "Danish", "Fahad", "Faizan",
            "Faraz", "Fardeen", "Farhan", "Faris", "Fawad", "Fazal", "Hamid", "Haris", "Hasnain",
            "Husain", "Ibad", "Ibrahim", "Idris", "Ijaz", "Imad", "Imran", "Irfan", "Ismail",
            "Javed", "Jawad", "Junaid", "Kamran", "Kashif", "Khalid", "Khalil", "Luqman", "Maaz",
            "Mahad", "Mahir", "Malik", "Mansoor", "Marwan", "Mehdi", "Minhaj", "Moiz", "Momin",
            "Mubashir", "Mudassir", "Muhammad", "Muneeb", "Mustafa", "Nabeel", "Nadeem", "Naeem",
            "Nafees", "Najeeb", "Nasir", "Naveed", "Nawaz", "Noman", "Omar", "Owais", "Qadir",
            "Qasim", "Raad", "Raafay", "Raahim", "Rafay", "Rafi", "Rafiq", "Rahil", "Rahman",
            "Raihan", "Rameez", "Ramiz", "Rana", "Rashad", "Rashid", "Rayan", "Rayyan", "Rehan",
            "Rehman", "Riaz", "Rizwan", "Rohan", "Saad", "Saahil", "Saif", "Sameer", "Samir",
            "Saqib", "Sarim", "Sarmad", "Shadab", "Shafeeq", "Shafiq", "Shah", "Shahbaz", "Shahid",
            "Shahrukh", "Shahzad", "Shakeel", "Shakir", "Shamil", "Shamir", "Shams", "Shariq",
            "Sharjeel", "Shayan", "Shehryar", "Shehzad", "Shiraz", "Shuaib", "Siddiq", "Sikander",
            "Siraj", "Sohaib", "Sohail", "Sufyan", "Suhail", "Sulaiman", "Sultan", "Syed", "Taha",
            "Tahir", "Taimoor", "Talha", "Tanveer", "Tariq", "Taufeeq", "Tayyab", "Tayyib", "Tazeem",
            "Ubaid", "Umar", "Umer", "Umair", "Uzair", "Wahaj", "Wahid", "Wajahat", "Wajid", "Waleed",
            "Wali", "Waqar", "Waqas", "Waseem", "Wasif", "Yahya", "Yamin", "Yaqoob", "Yaseen",
            "Yasir", "Yawar", "Yousaf", "Younus", "Yousuf", "Yusuf", "Zaahir", "Zaheer", "Zahid",
            "Zahir", "Zaid", "Zaigham", "Zain", "Zakariya", "Zaki", "Zakir", "Zaman", "Zameer",
            "Zaryan", "Zayan", "Zayd", "Zeeshan", "Zia", "Ziad", "Zohaib", "Zohair", "Zubair",
            "Zubayr", "Zulfiqar",

            // More Male Names - Additional Common Names
            "Abhinav", "Adarsh", "Aditya", "Akshay", "Anirudh", "Ankit", "Arjun", "Arnav", "Aryan",
            "Atharva", "Ayush", "Bhargav", "Chaitanya", "Daksh", "Dev", "Dhruv", "Dishant", "Gaurav",
            "Harsh", "Harshit", "Himanshu", "Ishaan", "Jay", "Jayant", "Karan", "Kartik", "Krishna",
            "Manav", "Mayank", "Mohit", "Naman", "Nikhil", "Nishant", "Parth", "Pranav", "Prateek",
            "Raghav", "Rahul", "Raj", "Rajat", "Rishabh", "Rohan", "Rohit", "Sahil", "Samarth",
            "Sarthak", "Shivam", "Shlok", "Siddharth", "Tanish", "Tanmay", "Vansh", "Varun",
            "Ved", "Vedant", "Vihaan", "Vikram", "Vishal", "Vivaan", "Yash", "Yatharth", "Yug",
            "Aarav", "Aarush", "Aayush", "Advait", "Ansh", "Armaan", "Ayaan", "Azaan", "Azhar",
            "Badar", "Bilal", "Danish", "Fahad", "Faizan", "Faraz", "Farhan", "Hamza", "Haris",
            "Hassan", "Husain", "Ibrahim", "Idris", "Imran", "Irfan", "Ismail", "Javed", "Jawad",
            "Junaid", "Kaif", "Kamran", "Kashif", "Khalid", "Luqman", "Maaz", "Mahad", "Mahir",
            "Malik", "Mansoor", "Marwan", "Mehdi", "Minhaj", "Moiz", "Momin", "Mubashir",
            "Mudassir", "Muhammad", "Muneeb", "Mustafa", "Nabeel", "Nadeem", "Naeem", "Nasir",
            "Naveed", "Nawaz", "Omar", "Owais", "Qadir", "Qasim", "Raad", "Raafay", "Rafi", "Rahil",
            "Rahman", "Rameez", "Rashad", "Rashid", "Rayan", "Rehan", "Rehman", "Riaz", "Rizwan",
            "Saad", "Saif", "Sameer", "Samir", "Saqib", "Shadab", "Shahid", "Shahrukh", "Shahzad",
            "Shakeel", "Shakir", "Shariq", "Shayan", "Shehzad", "Shiraz", "Shuaib", "Siraj",
            "Sohaib", "Sohail", "Sufyan", "Suhail", "Sulaiman", "Sultan", "Syed", "Taha",
            "Tahir", "Talha", "Tanveer", "Tariq", "Tayyab", "Umar", "Umair", "Uzair", "Wahaj",
            "Wahid", "Wajid", "Waleed", "Waqar", "Waseem", "Yahya", "Yaseen", "Yasir",
            "Yousuf", "Yusuf", "Zaheer", "Zahid", "Zain", "Zakariya", "Zaki", "Zeeshan",
            "Zia", "Zohaib", "Zubair"
    };



    /**
     * Rebuilds the card visuals from type. All three cards are reset first and then only the
     * chosen one is restyled, so after any change of type exactly one card, or none, looks
     * selected. It also derives paymenttype, which the pay validation requires to be non-empty.
     */
    private void updateSelectionUI() {
        // Reset all cards to unselected state
        resetCardToUnselected(phonepeCardContent, checkPhonepe, phonepeTitle, phonepeSubtitle,
                R.drawable.payment_card_phonepe_unselected);
        resetCardToUnselected(googlePayCardContent, checkGooglePay, googlePayTitle, googlePaySubtitle,
                R.drawable.payment_card_googlepay_unselected);
        resetCardToUnselected(upiCardContent, checkOtherUpi, upiTitle, upiSubtitle,
                R.drawable.payment_card_upi_unselected);

        // Update selected card based on type
        switch (type) {
            // The label strings set here are matched by makeUpiPayment, onActivityResult and
            // addMoney, so a changed label must be changed in those checks too.
            case 1: // PhonePe
                setCardToSelected(phonepeCardContent, checkPhonepe, phonepeTitle, phonepeSubtitle,
                        R.drawable.payment_card_phonepe_selected);
                paymenttype = "PhonePe";
                break;
            case 2: // Google Pay
                setCardToSelected(googlePayCardContent, checkGooglePay, googlePayTitle, googlePaySubtitle,
                        R.drawable.payment_card_googlepay_selected);
                paymenttype = "Google Pay";
                break;
            case 3: // Other UPI
                setCardToSelected(upiCardContent, checkOtherUpi, upiTitle, upiSubtitle,
                        R.drawable.payment_card_upi_selected);
                paymenttype = "Other UPI";
                break;
            // Type 0, or any value outside 1 to 3, clears paymenttype, and the pay validation then
            // refuses to continue.
            default:
                // No selection - keep all unselected

                paymenttype = "";
                break;
        }
    }

    /**
     * Restyles one card as chosen. The background is swapped, the checkmark fades in and grows
     * from half size over 250 ms, the text is recoloured, and the card grows to 102 percent over
     * 200 ms. It returns without changes if the content view is missing.
     */
    private void setCardToSelected(View cardContent, View checkmark, TextView title, TextView subtitle, int selectedBgRes) {
        if (cardContent == null) return;

        // Update card container background to selected state
        cardContent.setBackgroundResource(selectedBgRes);

        // Animate checkmark to appear
        if (checkmark != null) {
            // The start values are set before animate(), so the checkmark always grows from alpha
            // 0 and half scale even if an earlier animation was cut short.
            checkmark.setVisibility(View.VISIBLE);
            checkmark.setAlpha(0f);
            checkmark.setScaleX(0.5f);
            checkmark.setScaleY(0.5f);
            checkmark.animate()
                    .alpha(1f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(250)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
        }

        // Update text colors for selected state
        if (title != null) {
            // Text colour is chosen by comparing drawable ids. A new card style whose selected
            // drawable is not in this test gets white text.
            if (selectedBgRes == R.drawable.payment_card_googlepay_selected ||
                    selectedBgRes == R.drawable.payment_card_upi_selected) {
                title.setTextColor(0xFF000000); // Black for Google Pay and UPI
            } else {
                title.setTextColor(getResources().getColor(android.R.color.white)); // White for PhonePe
            }
        }
        if (subtitle != null) {
            if (selectedBgRes == R.drawable.payment_card_googlepay_selected ||
                    selectedBgRes == R.drawable.payment_card_upi_selected) {
                subtitle.setTextColor(0xFF666666); // Grey for Google Pay and UPI
            } else {
                subtitle.setTextColor(getResources().getColor(android.R.color.white)); // White for PhonePe
            }
        }

        // Slight scale-up animation for the selected card
        cardContent.animate()
                .scaleX(1.02f)
                .scaleY(1.02f)
                .setDuration(200)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    /**
     * Returns a card to its idle look without animation. The background is restored, the checkmark
     * is hidden and primed at alpha 0 and half scale for its next entrance, the text goes back to
     * neutral colours, and the 1.02 scale from setCardToSelected is reset to 1.
     */
    private void resetCardToUnselected(View cardContent, View checkmark, TextView title, TextView subtitle, int unselectedBgRes) {
        if (cardContent == null) return;

        // Update card container background to unselected state
        cardContent.setBackgroundResource(unselectedBgRes);

        // Hide checkmark
        if (checkmark != null) {
            // GONE rather than INVISIBLE, so the checkmark takes up no space while its card is
            // unselected.
            checkmark.setVisibility(View.GONE);
            checkmark.setAlpha(0f);
            checkmark.setScaleX(0.5f);
            checkmark.setScaleY(0.5f);
        }

        // Reset text colors for unselected state
        if (title != null) title.setTextColor(0xFF333333);
        if (subtitle != null) subtitle.setTextColor(0xFF666666);

        // Reset card scale
        cardContent.setScaleX(1f);
        cardContent.setScaleY(1f);
    }

    /**
     * Inflates the layout and reads the member id, then wires the views before starting the
     * observers. initViews must run first because the observers write into views that it looks up.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_add_funds, container,false);

        // If CustomerId was never saved, the empty default becomes memberId and is sent as is to
        // both backend calls.
        SharedPreferences preferences=getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE);
        memberId=preferences.getString("CustomerId", "");
        initViews();
        mutablelivedata();
        return view;
    }



    /**
     * Looks up every view, installs the listeners and starts the banner loop. It also clears
     * HomePageActivity.isHomeFragment, a static flag shared with that activity.
     */
    private void initViews() {
        HomePageActivity.isHomeFragment = false;
        noteViewModel = new ViewModelProvider(this).get(RoomViewModel.class);
        relativeLayout=view.findViewById(R.id.addMoneytopLayout);
        txtWalletBalance=view.findViewById(R.id.txtWalletBalance);
        transactionNotificationBanner=view.findViewById(R.id.transactionNotificationBanner);
        notificationText=view.findViewById(R.id.notificationText);
        
        // Initialize close button
        btnCloseNotification = view.findViewById(R.id.btnCloseNotification);
        // The close button is optional in the layout; without it the banner still hides on its
        // 4-second timer.
        if (btnCloseNotification != null) {
            btnCloseNotification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideNotification();
                }
            });
        }
        
        // Start periodic notifications
        startPeriodicNotifications();
        // Created once per view; both network calls show and hide this same dialog.
        progressBar=new ProgressBar(getActivity());
        payButton=view.findViewById(R.id.addmoney);
        fieldAmount=view.findViewById(R.id.wallet_amount_add);
        quick300 = view.findViewById(R.id.quick_300);
        quick500 = view.findViewById(R.id.quick_500);
        quick1000 = view.findViewById(R.id.quick_1000);
        quick2000 = view.findViewById(R.id.quick_2000);
        quick5000 = view.findViewById(R.id.quick_5000);
        quick10000 = view.findViewById(R.id.quick_10000);

        // Keep only digits in the amount field
        TextWatcher rupeeTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (text.isEmpty()) {
                    return;
                }
                // Strips every non-digit, so 1,0a0 becomes 100 and ₹500 becomes 500. The field
                // therefore only ever holds a whole-rupee number.
                String digits = text.replaceAll("[^0-9]", "");
                if (digits.isEmpty()) {
                    // The watcher is removed before setText and added back afterwards, because
                    // setText fires afterTextChanged again and would otherwise re-enter this
                    // method.
                    fieldAmount.removeTextChangedListener(this);
                    fieldAmount.setText("");
                    fieldAmount.addTextChangedListener(this);
                    return;
                }
                // Text that is already all digits is left alone. This ends the recursion and
                // leaves the cursor where the user put it.
                if (!digits.equals(text)) {
                    fieldAmount.removeTextChangedListener(this);
                    fieldAmount.setText(digits);
                    // Replacing the text resets the cursor, so it is moved back to the end.
                    fieldAmount.setSelection(digits.length());
                    fieldAmount.addTextChangedListener(this);
                }
            }
        };
        fieldAmount.addTextChangedListener(rupeeTextWatcher);


        success=view.findViewById(R.id.successAddmoneyCard);
        btnSuccess=view.findViewById(R.id.successAddMoneyBtn);
        // Method reference to onClick, whose successAddMoneyBtn branch hides the card and opens
        // HomePageActivity.
        btnSuccess.setOnClickListener(this::onClick);
        txt_minamount=view.findViewById(R.id.txt_minamount);
        txt_maxamount=view.findViewById(R.id.txt_maxamount);
        layout_2=view.findViewById(R.id.layout_addFunds);
        // The success card starts hidden; only a confirmed addMoney shows it.
        success.setVisibility(View.GONE);
        payButton.setOnClickListener(this::onClick);

        // Add quick amount click listeners
        View.OnClickListener quickFill = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the tapped chip's own text with non-digits dropped, so a chip reading
                // ₹1,000 fills in 1000. The digit watcher then lets that text through unchanged.
                String amt = ((TextView) v).getText().toString().replaceAll("[^0-9]", "");
                fieldAmount.setText(amt);
                fieldAmount.setSelection(fieldAmount.getText().length());
            }
        };
        if (quick300 != null) {
            quick300.setOnClickListener(quickFill);
        }
        if (quick500 != null) {
            quick500.setOnClickListener(quickFill);
        }
        if (quick1000 != null) {
            quick1000.setOnClickListener(quickFill);
        }
        if (quick2000 != null) {
            quick2000.setOnClickListener(quickFill);
        }
        if (quick5000 != null) {
            quick5000.setOnClickListener

                    (quickFill);
        }
        if (quick10000 != null) {
            quick10000.setOnClickListener(quickFill);
        }

        relativeLayout.setOnClickListener(this);
        
        // Enable marquee for the note
        TextView addFundsNote = view.findViewById(R.id.addFundsNote);
        if (addFundsNote != null) {
            // A TextView runs its marquee only while it is selected, so setSelected(true) is what
            // starts the scrolling.
            addFundsNote.setSelected(true);
        }


        txt_othernote=view.findViewById(R.id.txt_othernote);

        // Initialize payment type cards
        layoutPhonepe = view.findViewById(R.id.layoutPhonepe);
        // Each card may be missing from the layout. A missing card is simply not clickable, and
        // the card-style helpers return early when a content view is null.
        if (layoutPhonepe != null) layoutPhonepe.setOnClickListener(this);

        layoutGooglePay = view.findViewById(R.id.layoutGooglePay);
        if (layoutGooglePay != null) layoutGooglePay.setOnClickListener(this);

        layoutOtherUpi = view.findViewById(R.id.layoutOtherUpi);
        if (layoutOtherUpi != null) layoutOtherUpi.setOnClickListener(this);

        checkPhonepe = view.findViewById(R.id.check_phonepe);
        checkGooglePay = view.findViewById(R.id.check_googlepay);
        checkOtherUpi = view.findViewById(R.id.check_otherupi);

        // These inner views, not the CardViews, receive the background and scale changes.
        phonepeCardContent = view.findViewById(R.id.phonepeCardContent);
        googlePayCardContent = view.findViewById(R.id.googlePayCardContent);
        upiCardContent = view.findViewById(R.id.upiCardContent);

        phonepeTitle = view.findViewById(R.id.phonepeTitle);
        phonepeSubtitle = view.findViewById(R.id.phonepeSubtitle);
        googlePayTitle = view.findViewById(R.id.googlePayTitle);
        googlePaySubtitle = view.findViewById(R.id.googlePaySubtitle);
        upiTitle = view.findViewById(R.id.upiTitle);
        upiSubtitle = view.findViewById(R.id.upiSubtitle);

        // Pay button: validate amount and payment app, then request a transaction ID
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get amount from input field
                amount = fieldAmount.getText().toString().trim();

                // Validate amount is entered
                if (!amount.isEmpty()) {
                    // The watcher already keeps the field digits-only, and cleaning it again keeps
                    // the parse safe if text arrives another way. A digit string above
                    // Integer.MAX_VALUE, such as 3000000000, makes parseInt throw and ends in the
                    // invalid-amount toast.
                    String cleanAmount = amount.replaceAll("[^0-9]", "");
                    try {
                        int amountValue = Integer.parseInt(cleanAmount);

                        // Check minimum deposit
                        if (amountValue < minimumdepositamount) {
                            // Before admin details load the minimum is 0, so any amount passes
                            // this check. With a minimum of 100, an input of 50 shows the minimum
                            // message.
                            Toast.makeText(getContext(), getString(R.string.error_min_deposit, minimumdepositamount), Toast.LENGTH_SHORT).show();
                        }
                        // Check maximum deposit
                        else if (maximumdepositamount > 0 && amountValue > maximumdepositamount) {
                            // A maximum of 0 means no upper limit. With a maximum of 50000, an
                            // input of 60000 is rejected.
                            Toast.makeText(getContext(), getString(R.string.error_max_deposit, maximumdepositamount), Toast.LENGTH_SHORT).show();
                        }
                        // Payment type is required - validate it
                        else if (paymenttype == null || paymenttype.trim().isEmpty() || type == 0) {
                            // Both type and paymenttype must show a selection; deselecting a card
                            // clears both of them.
                            Toast.makeText(getContext(), getString(R.string.error_select_payment_app), Toast.LENGTH_SHORT).show();
                        }
                        // Payment type selected - proceed with transaction
                        else {
                            // Generate transaction ID before proceeding to payment
                            tranId();
                        }
                    } catch (NumberFormatException e) {
                        Toast.makeText(getContext(), getString(R.string.error_enter_valid_amount), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Empty input puts an error on the field instead of showing a toast. amount
                    // keeps the trimmed text, and makeUpiPayment reads the field again later.
                    fieldAmount.setError(getString(R.string.error_enter_amount));
                }
            }
        });
    }

    /**
     * Starts an admin-details fetch and binds two observers to the view lifecycle, so they stop
     * with the view. The first fills the deposit limits, payee UPI ids, the note and the limit
     * labels; the second shows the wallet balance.
     */
    public void mutablelivedata(){

        mainViewModel=new ViewModelProvider(this).get(DataViewModel.class);
        // Static repository call. Its results arrive through the LiveData observed below, and
        // onResume repeats the call to refresh them.
        FetchDataRepository.getAdminDetailsall();
        mainViewModel.fetchadmindetailmodel().observe(getViewLifecycleOwner(), new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels) {
                // Only the first model is read. A null or empty list leaves the limits and UPI ids
                // at their previous values.
                if (adminDetaisModels != null && adminDetaisModels.size() > 0) {
                    try {
                        // Both limits are parsed before anything else. A non-numeric or null limit
                        // therefore throws into the catch below and leaves the UPI ids, note,
                        // labels and WhatsApp number unchanged for this update.
                        minimumdepositamount = Integer.parseInt(adminDetaisModels.get(0).getMin_deposit_rate());
                        maximumdepositamount = Integer.parseInt(adminDetaisModels.get(0).getMax_deposite_rate());


                        Log.d("Payment", "=== UPI IDs FROM SERVER ===");
                        Log.d("Payment", "otherupi_id: " + adminDetaisModels.get(0).getOtherupi_id());
                        Log.d("Payment", "phonpe_upiid: " + adminDetaisModels.get(0).getPhonpe_upiid());
                        Log.d("Payment", "googlepay_upiid: " + adminDetaisModels.get(0).getGooglepay_upiid());
                        Log.d("Payment", "paytm_upiid: " + adminDetaisModels.get(0).getPaytm_upiid());


                        // A blank PhonePe id falls back to the other-UPI id; tranId refuses to
                        // launch only if that fallback is blank as well.
                        phonepe_upi = adminDetaisModels.get(0).getPhonpe_upiid();
                        if (phonepe_upi == null || phonepe_upi.trim().isEmpty()) {
                            // Fallback to otherupi_id if phonpe_upiid is null
                            phonepe_upi = adminDetaisModels.get(0).getOtherupi_id();
                            Log.d("Payment", "PhonePe: Using otherupi_id as fallback: " + phonepe_upi);
                        }

                        googlepay_upi = adminDetaisModels.get(0).getGooglepay_upiid();
                        if (googlepay_upi == null || googlepay_upi.trim().isEmpty()) {
                            // Fallback to otherupi_id if googlepay_upiid is null
                            googlepay_upi = adminDetaisModels.get(0).getOtherupi_id();
                            Log.d("Payment", "Google Pay: Using otherupi_id as fallback: " + googlepay_upi);
                        }

                        // No fallback here. When the PhonePe and Google Pay ids are blank too, a
                        // blank other-UPI id leaves all three cards at the not-configured message.
                        other_upi = adminDetaisModels.get(0).getOtherupi_id();

                        Log.d("Payment", "Final UPI IDs - PhonePe: " + phonepe_upi + ", Google Pay: " + googlepay_upi + ", Other UPI: " + other_upi);

                        if (txt_othernote != null) {
                            txt_othernote.setText(adminDetaisModels.get(0).getOther_paynote());
                        }
                        // Goes through formatINR, so a minimum of 5000 appears as ₹5,000 in the
                        // label string.
                        txt_minamount.setText(getString(R.string.label_min_amount, formatINR(minimumdepositamount)));
                        
                        // Display max amount
                        if (txt_maxamount != null) {
                            // A maximum of 0 is shown as the no-limit text, matching the
                            // validation that skips the upper check at 0.
                            if (maximumdepositamount > 0) {
                                txt_maxamount.setText(getString(R.string.label_max_amount, formatINR(maximumdepositamount)));
                            } else {
                                txt_maxamount.setText(getString(R.string.label_max_amount, getString(R.string.no_limit)));
                            }
                        }

                        whatsappNumber=adminDetaisModels.get(0).getWhatsappNumber();
                    } catch (Exception e) {
                        // Error parsing admin details, use defaults
                    }
                }
            }
        });

        // The balance string is shown as is after a rupee sign. Null values are ignored, so the
        // previous balance stays on screen.
        mainViewModel.getwalletbalance().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (txtWalletBalance != null && s != null) {
                    txtWalletBalance.setText("₹" + s);
                }
            }
        });


    }

    /**
     * Shows the wallet balance from the first stored profile row and copies it into the static
     * HomePageActivity.wallet_amt. It reads the first profile model of the first row, so it
     * expects that inner list to hold at least one entry.
     */
    public void roomdatabase(){
        noteViewModel.getprofiledetailslist().observe(getViewLifecycleOwner(), new Observer<List<ProfileDetailListTable>>() {
            @Override
            public void onChanged(List<ProfileDetailListTable> profileDetailListTables) {
                if(profileDetailListTables != null && profileDetailListTables.size()>0) {

                    HomePageActivity.wallet_amt=profileDetailListTables.get(0).getProfileDetailsModals().get(0).getMember_wallet_balance();
                    txtWalletBalance.setText( "₹"+HomePageActivity.wallet_amt);
                }
            }
        });
    }

    private void makeUpiPayment(String upiId, String name, String paymentType) {
        try {
            Log.d("Payment", "makeUpiPayment called with: " + paymentType + ", UPI: " + upiId);

            // Checked here as well as in tranId; a blank payee id never produces an intent.
            if (upiId == null || upiId.trim().isEmpty()) {
                toast(getString(R.string.error_upi_not_configured, paymentType));
                Log.e("Payment", "UPI ID is null or empty for " + paymentType);
                return;
            }

            // The amount is read from the field again, so an edit between the pay tap and the
            // transaction-id reply changes the amount in the link and later the amount sent to
            // addMoney.
            amount = fieldAmount.getText().toString().trim();
            String amt = amount.replaceAll("[^0-9]", "");

            try {
                // The double form is what gets sent, so an input of 500 gives am=500.0. An empty
                // digit string throws here and shows the invalid-amount toast.
                parsedAmount = Double.parseDouble(amt);
                amt = String.valueOf(parsedAmount);
            } catch (NumberFormatException e) {
                toast(getString(R.string.error_enter_valid_amount));
                Log.e("Payment", "Invalid amount format: " + amount, e);
                return;
            }
            // Rewriting paymenttype keeps the label that onActivityResult reads in step with the
            // app actually launched.
            paymenttype = paymentType;

            // appendQueryParameter encodes each value, unlike the hand-built Paytm links further
            // down, which encode only pn and tn.
            Uri uri = Uri.parse("upi://pay").buildUpon()
                    .appendQueryParameter("pa", upiId)
                    .appendQueryParameter("pn", name)
                    .appendQueryParameter("tn", "Add money to wallet")
                    .appendQueryParameter("am", amt)
                    .appendQueryParameter("tr", transactionId)
                    .appendQueryParameter("cu", "INR")
                    .build();

            // ACTION_VIEW with no package set yet; each branch below decides whether to pin a
            // package or wrap the intent in a chooser.
            Intent upiPayIntent = new Intent(Intent.ACTION_VIEW, uri);

            // PhonePe is launched only through its main package. If that package is absent, the
            // user gets a toast and no other app is offered.
            if ("PhonePe".equalsIgnoreCase(paymentType)) {
                String packageName = "com.phonepe.app";
                if (isAppInstalled(packageName)) {
                    try {
                        upiPayIntent.setPackage(packageName);
                        // Request code 1 is the only code that onActivityResult handles.
                        startActivityForResult(upiPayIntent, 1);
                        Log.d("Payment", "Launched PhonePe directly");
                        return;
                    } catch (ActivityNotFoundException e) {
                        Log.e("Payment", "PhonePe app not found: " + e.getMessage());
                        toast(getString(R.string.error_app_not_installed, "PhonePe"));
                        return;
                    }
                } else {
                    Log.e("Payment", "PhonePe app not installed");
                    toast(getString(R.string.error_app_not_installed, "PhonePe"));
                    return;
                }
            }

            // Google Pay follows the same rule with its own package: launch it if installed,
            // otherwise toast and stop.
            if ("Google Pay".equalsIgnoreCase(paymentType)) {
                String packageName = "com.google.android.apps.nbu.paisa.user";
                if (isAppInstalled(packageName)) {
                    try {
                        upiPayIntent.setPackage(packageName);
                        startActivityForResult(upiPayIntent, 1);
                        Log.d("Payment", "Launched Google Pay directly");
                        return;
                    } catch (ActivityNotFoundException e) {
                        Log.e("Payment", "Google Pay app not found: " + e.getMessage());
                        toast(getString(R.string.error_app_not_installed, "Google Pay"));
                        return;
                    }
                } else {
                    Log.e("Payment", "Google Pay app not installed");
                    toast(getString(R.string.error_app_not_installed, "Google Pay"));
                    return;
                }
            }

            // Other UPI lets the user pick any handler. The chosen app's result still comes back
            // to onActivityResult with request code 1.
            if ("Other UPI".equalsIgnoreCase(paymentType)) {
                try {
                    Intent chooser = Intent.createChooser(upiPayIntent, "Choose UPI App");
                    startActivityForResult(chooser, 1);
                    Log.d("Payment", "Launched UPI chooser for Other UPI");
                    return;
                } catch (ActivityNotFoundException e) {
                    Log.e("Payment", "No UPI apps found: " + e.getMessage());
                    Toast.makeText(getActivity(), getString(R.string.error_no_upi_apps), Toast.LENGTH_LONG).show();
                    return;
                }
            }

            // Reached only for labels other than the three above, since each of those branches
            // returns.
            String packageName = getPackageNameForPaymentType(paymentType);
            // A null package means there is nothing to pre-check, so unknown labels go on to the
            // loop and the fallback chooser.
            if (packageName != null && !isAppInstalled(packageName)) {
                toast(getString(R.string.error_app_not_installed, paymentType));
                Log.d("Payment", paymentType + " app not installed");
                return;
            }

            // Candidate packages per label; the first installed one is launched. Labels without a
            // list skip the loop entirely.
            String[] packageNames = new String[]{};
            if ("PhonePe".equalsIgnoreCase(paymentType)) {
                packageNames = new String[]{"com.phonepe.app", "com.phonepe.simapp", "com.phonepe.apps"};
            } else if ("Paytm".equalsIgnoreCase(paymentType)) {
                packageNames = new String[]{"net.one97.paytm", "com.paytm.paytm", "com.paytm.android"};
            }

            // An exception for one package is logged and the loop moves on to the next candidate.
            for (String pkg : packageNames) {
                try {
                    if (isAppInstalled(pkg)) {
                        Log.i("Payment", "=== LAUNCHING PAYMENT APP ===");
                        Log.i("Payment", "Package: " + pkg);
                        Log.i("Payment", "PaymentType: " + paymentType);
                        Log.i("Payment", "TransactionId: " + transactionId);
                        Log.i("Payment", "Amount: " + amt);
                        Log.i("Payment", "UPI ID: " + upiId);
                        upiPayIntent.setPackage(pkg);
                        Log.d("Payment", "Starting activity for package: " + pkg);
                        startActivityForResult(upiPayIntent, 1);
                        Log.i("Payment", "Payment app launched successfully. Waiting for user action...");
                        return;
                    } else {
                        Log.d("Payment", "Package not installed, skipping: " + pkg);
                    }
                } catch (ActivityNotFoundException e) {
                    Log.e("Payment", "Failed to start activity for package " + pkg + ": " + e.getMessage());
                } catch (Exception e) {
                    Log.e("Payment", "Error launching package " + pkg + ": " + e.getMessage());
                }
            }

            // Paytm tries two custom schemes with hand-built query strings and then the plain UPI
            // chooser. pa, am and tr are appended without encoding, so those values must already
            // be URL-safe.
            if ("Paytm".equalsIgnoreCase(paymentType)) {
                String paytmUri1 = "paytmmp://pay?pa=" + upiId + "&pn=" + Uri.encode(name) + "&tn=" + Uri.encode("Add money to wallet") + "&am=" + amt + "&cu=INR&tr=" + transactionId;
                String paytmUri2 = "paytm://pay?pa=" + upiId + "&pn=" + Uri.encode(name) + "&tn=" + Uri.encode("Add money to wallet") + "&am=" + amt + "&cu=INR&tr=" + transactionId;

                Intent paytmIntent1 = new Intent(Intent.ACTION_VIEW);
                Intent paytmIntent2 = new Intent(Intent.ACTION_VIEW);

                try {
                    Log.d("Payment", "Trying Paytm scheme 1: " + paytmUri1);
                    paytmIntent1.setData(Uri.parse(paytmUri1));
                    startActivityForResult(paytmIntent1, 1);
                    Log.d("Payment", "Paytm scheme 1 launched successfully");
                    return;
                } catch (Exception e) {
                    Log.e("Payment", "Paytm scheme 1 failed: " + e.getMessage());
                    try {
                        Log.d("Payment", "Trying Paytm scheme 2: " + paytmUri2);
                        paytmIntent2.setData(Uri.parse(paytmUri2));
                        startActivityForResult(paytmIntent2, 1);
                        Log.d("Payment", "Paytm scheme 2 launched successfully");
                        return;
                    } catch (Exception e2) {
                        Log.e("Payment", "Paytm scheme 2 also failed: " + e2.getMessage());
                        try {
                            Intent fallbackChooser = Intent.createChooser(upiPayIntent, "Choose UPI app");
                            startActivityForResult(fallbackChooser, 1);
                            Log.d("Payment", "Paytm fallback to UPI chooser");
                        } catch (ActivityNotFoundException e3) {
                            Log.e("Payment", "No UPI apps found for Paytm fallback: " + e3.getMessage());
                            Toast.makeText(getActivity(), getString(R.string.error_no_upi_apps), Toast.LENGTH_LONG).show();
                        }
                        // Returns whether or not the chooser started, so the generic chooser below
                        // is not tried a second time for Paytm.
                        return;
                    }
                }
            }

            // Last resort for any label: a chooser titled with the label.
            try {
                // The loop may have pinned a package on this same intent before its start failed,
                // so the package is cleared first.
                upiPayIntent.setPackage(null);
                String chooserTitle = "Select " + paymentType + " or any UPI App";
                Intent chooser = Intent.createChooser(upiPayIntent, chooserTitle);
                startActivityForResult(chooser, 1);
                Log.d("Payment", "Launched UPI chooser as fallback");
            } catch (ActivityNotFoundException e) {
                Log.e("Payment", "UPI chooser failed: " + e.getMessage());
                Toast.makeText(getActivity(), "No UPI apps found. Please install " + paymentType + " or any UPI app.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Outer catch; any remaining error becomes a short toast showing the exception
            // message.
            e.printStackTrace();
            Toast.makeText(getActivity(), "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles only request code 1 from makeUpiPayment's launches. It logs every URI part and
     * extra, then decides in stages: a RESULT_CANCELED check that lets Other UPI through when
     * response data exists; a block for PhonePe, Google Pay and Other UPI that always returns; a
     * Paytm block; and a final result-code block for any other label. Every path that leads to a
     * credit goes through verifyAndCreditWallet, and every other path ends in a toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            // Log everything returned by the payment app
            Log.d("Payment", "=== PAYMENT RESULT RECEIVED ===");
            Log.d("Payment", "RequestCode: " + requestCode + ", ResultCode: " + resultCode);
            Log.d("Payment", "PaymentType: " + paymenttype);
            Log.d("Payment", "TransactionId: " + transactionId);
            
            if (data != null) {
                Log.d("Payment", "Intent data present");
                
                Uri uri = data.getData();
                if (uri != null) {
                    Log.d("Payment", "Intent URI: " + uri.toString());
                    String query = uri.getQuery();
                    if (query != null) {
                        Log.d("Payment", "URI Query: " + query);
                    }
                }
                
                if (data.getExtras() != null) {
                    Log.d("Payment", "Intent extras: " + data.getExtras().toString());
                    
                    // Log all extras
                    Bundle extras = data.getExtras();
                    // Every extra is logged by key, which shows in logcat which fields a given
                    // payment app returns.
                    for (String key : extras.keySet()) {
                        Object value = extras.get(key);
                        Log.d("Payment", "Extra key: " + key + " = " + value);
                    }
                }
                
                // Also check specific keys
                String response = data.getStringExtra("response");
                String status = data.getStringExtra("Status");
                String txnId = data.getStringExtra("txnId");
                String responseCode = data.getStringExtra("responseCode");
                
                Log.d("Payment", "Response: " + response);
                Log.d("Payment", "Status: " + status);
                Log.d("Payment", "TxnId: " + txnId);
                Log.d("Payment", "ResponseCode: " + responseCode);
            } else {
                Log.d("Payment", "Intent data is NULL - User likely pressed Back or cancelled");
            }

            // Handle RESULT_CANCELED, but for "Other UPI" check for response data first
            if (resultCode == Activity.RESULT_CANCELED) {
                // RESULT_CANCELED (0) ends the flow for every type except Other UPI. Other UPI
                // continues only if non-blank response text, a Status extra or a non-blank txnId
                // came back.
                if ("Other UPI".equalsIgnoreCase(paymenttype)) {
                    // For "Other UPI", check if we actually have response data
                    if (data != null) {
                        String response = data.getStringExtra("response");
                        String status = data.getStringExtra("Status");
                        String txnId = data.getStringExtra("txnId");
                        
                        // If we have response/status/txnId, proceed with processing
                        if (response != null && !response.trim().isEmpty()) {
                            Log.i("Payment", "Other UPI: RESULT_CANCELED but response data exists - Processing response");
                            // Continue to response processing below
                        } else if (status != null || (txnId != null && !txnId.trim().isEmpty())) {
                            Log.i("Payment", "Other UPI: RESULT_CANCELED but Status/TxnId exists - Processing");
                            // Continue to response processing below
                        } else {
                            // No response data - user cancelled
                            Log.w("Payment", "Other UPI: RESULT_CANCELED with data but no response - User cancelled. DO NOT credit wallet.");
                            toast(getString(R.string.payment_cancelled));
                            return;
                        }
                    } else {
                        // No data at all - user cancelled
                        Log.w("Payment", "Payment CANCELLED by user (RESULT_CANCELED)");
                        toast(getString(R.string.payment_cancelled));
                        return;
                    }
                } else {
                    // For other payment types, RESULT_CANCELED means cancellation
                    Log.w("Payment", "Payment CANCELLED by user (RESULT_CANCELED)");
                    toast(getString(R.string.payment_cancelled));
                    return;
                }
            }

            // For PhonePe/Google Pay/Other UPI, response data is required before processing
            if ("PhonePe".equalsIgnoreCase(paymenttype) || 
                "Google Pay".equalsIgnoreCase(paymenttype) || 
                "Other UPI".equalsIgnoreCase(paymenttype)) {
                
                // If data is null, it means user cancelled - DO NOT credit wallet
                if (data == null) {
                    // Null data means the payment app returned nothing, which is treated as a
                    // cancel whatever the result code.
                    Log.w("Payment", paymenttype + ": data is null and resultCode is " + resultCode + " - User likely cancelled. DO NOT credit wallet.");
                    toast(getString(R.string.payment_cancelled));
                    return;
                }
                
                // Log any response found in the result URI
                Uri resultUri = data.getData();
                // The response parameter in the result URI is only decoded and logged; the
                // decisions below use the intent extras.
                if (resultUri != null) {
                    String uriString = resultUri.toString();
                    Log.d("Payment", "Checking Intent URI for response: " + uriString);
                    
                    // Extract response from URI query parameters
                    String uriQuery = resultUri.getQuery();
                    if (uriQuery != null && uriQuery.contains("response")) {
                        // Try to extract response parameter
                        String[] params = uriQuery.split("&");
                        for (String param : params) {
                            // Takes the first response= pair; for example,
                            // response=Status%3DSUCCESS decodes to Status=SUCCESS.
                            if (param.startsWith("response=")) {
                                String responseValue = param.substring("response=".length());
                                try {
                                    responseValue = URLDecoder.decode(responseValue, "UTF-8");
                                } catch (Exception e) {
                                    Log.e("Payment", "Error decoding URI response: " + e.getMessage());
                                }
                                Log.d("Payment", "Found response in URI: " + responseValue);
                                break;
                            }
                        }
                    }
                }
                
                // Extract ALL parameters from Intent extras
                String response = data.getStringExtra("response");
                String status = data.getStringExtra("Status");
                String txnId = data.getStringExtra("txnId");
                String responseCode = data.getStringExtra("responseCode");
                
                Log.d("Payment", paymenttype + " - Full Response Details:");
                Log.d("Payment", "  Response: " + response);
                Log.d("Payment", "  Status: " + status);
                Log.d("Payment", "  TxnId: " + txnId);
                Log.d("Payment", "  ResponseCode: " + responseCode);
                Log.d("Payment", "  ResultCode: " + resultCode);
                
                // Result codes treated as success: RESULT_OK (-1) and 11
                boolean isResultOK = (resultCode == Activity.RESULT_OK) || 
                                    (resultCode == 11) || 
                                    (resultCode == Activity.RESULT_OK);
                
                // PRIORITY 1: For PhonePe - If RESULT_OK AND we have txnId, proceed to verification
                if ("PhonePe".equalsIgnoreCase(paymenttype) && isResultOK && txnId != null && !txnId.trim().isEmpty()) {
                    // PhonePe with an OK-type code and a non-blank txnId goes straight to
                    // verification without reading the response text. The response, or a fixed
                    // placeholder when it is null, is still forwarded to the backend.
                    Log.i("Payment", "PhonePe: RESULT_OK with valid TxnId - Payment likely successful. Verifying with backend.");
                    verifyAndCreditWallet(response != null ? response : "PhonePe Payment Success", txnId);
                    return;
                }
                
                // PRIORITY 2: Check response string for success indicators
                if (response != null && !response.trim().isEmpty()) {
                    // Check for success indicators (case-insensitive)
                    boolean hasSuccessInResponse = response.toLowerCase().contains("success") || 
                                                   response.toLowerCase().contains("approved");
                    // The Status extra is checked with the same keywords, and a null Status counts
                    // as no match.
                    boolean hasSuccessInStatus = status != null && 
                                                 (status.toLowerCase().contains("success") || 
                                                  status.toLowerCase().contains("approved"));
                    
                    // Check for failure indicators (case-insensitive)
                    boolean hasFailureInResponse = response.toLowerCase().contains("failed") || 
                                                   response.toLowerCase().contains("fail") ||
                                                   response.toLowerCase().contains("cancelled") ||
                                                   response.toLowerCase().contains("cancel");
                    boolean hasFailureInStatus = status != null && 
                                                 (status.toLowerCase().contains("failed") || 
                                                  status.toLowerCase().contains("fail") ||
                                                  status.toLowerCase().contains("cancelled") ||
                                                  status.toLowerCase().contains("cancel"));
                    
                    // Check for pending/submitted indicators (case-insensitive)
                    boolean hasPendingInResponse = response.toLowerCase().contains("submitted") || 
                                                   response.toLowerCase().contains("pending");
                    boolean hasPendingInStatus = status != null && 
                                                 (status.toLowerCase().contains("submitted") || 
                                                  status.toLowerCase().contains("pending"));
                    
                    // PROCEED only if SUCCESS is confirmed
                    if (hasSuccessInResponse || hasSuccessInStatus) {
                        // Success is tested before pending and failure, so any text containing
                        // success or approved goes to verification even if it also contains fail.
                        // For example, Status=SUCCESS&responseCode=00 lowercases to contain
                        // success and is verified.
                        Log.i("Payment", paymenttype + ": Payment SUCCESS confirmed. Proceeding to verify with backend.");
                        // Both options read the same txnId extra, so upiReference is either that
                        // txnId or null; addMoney turns a null reference into an empty string.
                        String upiReference = (txnId != null && !txnId.trim().isEmpty()) ? txnId : data.getStringExtra("txnId");
                        verifyAndCreditWallet(response, upiReference);
                        return;
                    }
                    
                    // REJECT if SUBMITTED/PENDING or FAILED
                    if (hasPendingInResponse || hasPendingInStatus) {
                        // Pending outranks failure, so text containing both pending and fail shows
                        // the still-processing message.
                        Log.w("Payment", paymenttype + ": Payment SUBMITTED/PENDING - NOT completed. DO NOT credit wallet.");
                        toast("Payment is still processing. Please complete payment and try again.");
                        return;
                    }
                    
                    if (hasFailureInResponse || hasFailureInStatus) {
                        Log.w("Payment", paymenttype + ": Payment FAILED/CANCELLED. Response: " + response + ", Status: " + status);
                        toast("Payment Failed or Cancelled");
                        return;
                    }
                    
                    // For "Other UPI": if we have txnId but unknown response format, still verify (let backend decide)
                    if ("Other UPI".equalsIgnoreCase(paymenttype) && txnId != null && !txnId.trim().isEmpty()) {
                        // Other UPI with unrecognised text but a non-blank txnId is passed on
                        // whatever the result code, and the backend decides the outcome.
                        Log.i("Payment", "Other UPI: Unknown response format but TxnId exists - Verifying with backend (some apps return CANCELED on success).");
                        verifyAndCreditWallet(response, txnId);
                        return;
                    }
                    
                    // PRIORITY 3: If RESULT_OK but unknown response format, still verify if txnId exists
                    if (isResultOK && txnId != null && !txnId.trim().isEmpty()) {
                        // PhonePe and Google Pay with unrecognised text are verified only with an
                        // OK-type code and a non-blank txnId.
                        Log.i("Payment", paymenttype + ": RESULT_OK with TxnId but unknown response format - Verifying with backend.");
                        verifyAndCreditWallet(response, txnId);
                        return;
                    }
                    
                    // Unknown response - DO NOT proceed
                    Log.e("Payment", paymenttype + ": UNKNOWN response - DO NOT credit wallet. Response: " + response + ", Status: " + status);
                    // Any other case with response text stops here without a credit request.
                    toast("Payment status unknown. Please verify transaction manually or contact support.");
                    return;
                }
                
                // For "Other UPI": no response, but status or txnId exists - verify with backend
                if ("Other UPI".equalsIgnoreCase(paymenttype) && (status != null || (txnId != null && !txnId.trim().isEmpty()))) {
                    // Empty-response path: Other UPI is verified when Status exists or txnId is
                    // non-blank, and the Status value, or a placeholder, is sent as the response.
                    Log.i("Payment", "Other UPI: RESULT_CANCELED but Status/TxnId exists - Verifying with backend (some apps return CANCELED on success).");
                    verifyAndCreditWallet(status != null ? status : "Payment Success", txnId);
                    return;
                }
                
                // For other payment types: If RESULT_OK but no response data, still try to verify if we have status
                if (isResultOK && (status != null || (txnId != null && !txnId.trim().isEmpty()))) {
                    // With an empty response, the other two types reach verification only with an
                    // OK-type code plus a Status or a non-blank txnId.
                    Log.i("Payment", paymenttype + ": RESULT_OK with Status/TxnId but empty response - Verifying with backend.");
                    verifyAndCreditWallet(status != null ? status : "Payment Success", txnId);
                    return;
                }
                
                // Response is null/empty - DO NOT proceed
                Log.w("Payment", paymenttype + ": response is null/empty - User likely cancelled. DO NOT credit wallet.");
                // The three types always return inside this block, so the checks below see only
                // other labels.
                toast("Payment Cancelled");
                return;
            }

            // Handle PhonePe/Paytm by checking the response string
            if ("PhonePe".equalsIgnoreCase(paymenttype) || "Paytm".equalsIgnoreCase(paymenttype)) {
                // If data is null, it means user cancelled - DO NOT credit wallet
                if (data == null) {
                    // Null data counts as a cancel here as well.
                    Log.w("Payment", "PhonePe/Paytm: data is null - User pressed Back. DO NOT credit wallet.");
                    toast(getString(R.string.payment_cancelled));
                    return;
                }
                
                // RESULT_OK can be returned even when payment is submitted/pending/failed
                String response = data.getStringExtra("response");
                
                // If response is null/empty, it usually means user cancelled
                if (response == null || response.trim().isEmpty()) {
                    Log.w("Payment", "PhonePe/Paytm: response is null/empty - User likely cancelled. DO NOT credit wallet.");
                    toast("Payment Cancelled");
                    return;
                }
                
                // Check if payment was actually completed (case-insensitive)
                String responseLower = response.toLowerCase();
                boolean paymentCompleted = responseLower.contains("success") && 
                                          (response.contains("00") || responseLower.contains("completed"));
                
                // Pending keywords also include initiated and processing, and they are checked
                // only after the success test fails.
                boolean paymentPending = responseLower.contains("submitted") || 
                                        responseLower.contains("pending") || 
                                        responseLower.contains("initiated") || 
                                        responseLower.contains("processing");
                
                // Failure here also covers error. The order is success, then pending, then
                // failure, then unknown.
                boolean paymentFailed = responseLower.contains("failed") || 
                                       responseLower.contains("fail") || 
                                       responseLower.contains("cancel") || 
                                       responseLower.contains("error");
                
                if (paymentCompleted) {
                    // Payment is SUCCESS - proceed to credit wallet
                    Log.i("Payment", "PhonePe/Paytm: Payment SUCCESS confirmed. Proceeding to verify with backend.");
                    // Only the txnId extra is used as the reference, and it may be null.
                    String upiReference = data.getStringExtra("txnId");
                    verifyAndCreditWallet(response, upiReference);
                } else if (paymentPending) {
                    // Payment is pending/submitted - DO NOT credit wallet
                    Log.w("Payment", "PhonePe/Paytm: Payment SUBMITTED/PENDING - NOT completed. DO NOT credit wallet.");
                    toast("Payment is still processing. Please complete payment and try again.");
                } else if (paymentFailed) {
                    // Payment failed or cancelled - DO NOT credit wallet
                    Log.w("Payment", "PhonePe/Paytm: Payment FAILED/CANCELLED. Response: " + response);
                    toast("Payment Failed or Cancelled");
                } else {
                    // Unknown status - DO NOT credit wallet
                    Log.e("Payment", "PhonePe/Paytm: UNKNOWN response - DO NOT credit wallet. Response: " + response);
                    toast("Payment status unknown. Please verify transaction manually or contact support.");
                }
                return;
            }

            // Result codes for remaining payment types
            if (resultCode == Activity.RESULT_OK || resultCode == 11 || resultCode == Activity.RESULT_OK) {
                // SUCCESS - but check response
                if (data != null) {
                    // Generic path for labels not handled above. It uses the same strict success
                    // rule as the Paytm block.
                    String response = data.getStringExtra("response");
                    String status = data.getStringExtra("Status");
                    String txnId = data.getStringExtra("txnId");
                    String responseCode = data.getStringExtra("responseCode");

                    Log.d("Payment", "UPI Response: " + response);
                    Log.d("Payment", "Status: " + status);
                    Log.d("Payment", "TxnId: " + txnId);
                    Log.d("Payment", "ResponseCode: " + responseCode);

                    if (response != null && !response.trim().isEmpty()) {
                        String responseLower = response.toLowerCase();
                        
                        // Only treat as success if we find explicit completion indicators
                        boolean paymentSuccess = responseLower.contains("success") && 
                                                (response.contains("00") || responseLower.contains("completed"));
                        
                        boolean paymentSubmitted = responseLower.contains("submitted") || 
                                                 responseLower.contains("pending") || 
                                                 responseLower.contains("initiated") || 
                                                 responseLower.contains("processing");
                        
                        boolean paymentFailed = responseLower.contains("failed") || 
                                               responseLower.contains("fail") || 
                                               responseLower.contains("cancel") || 
                                               responseLower.contains("error");
                        
                        if (paymentSuccess) {
                            // Payment SUCCESS - proceed to credit wallet
                            Log.i("Payment", "UPI: Payment SUCCESS confirmed. Verifying with backend.");
                            String upiReference = data.getStringExtra("txnId");
                            verifyAndCreditWallet(response, upiReference);
                        } else if (paymentSubmitted) {
                            // Payment submitted/pending - DO NOT credit wallet
                            Log.w("Payment", "UPI: Payment SUBMITTED/PENDING - NOT completed. DO NOT credit wallet.");
                            toast("Payment is still processing. Please complete payment and try again.");
                        } else if (paymentFailed) {
                            // Payment failed - DO NOT credit wallet
                            Log.w("Payment", "UPI: Payment FAILED. Response: " + response);
                            toast("Payment Failed");
                        } else {
                            // Unknown status - DO NOT credit wallet
                            Log.e("Payment", "UPI: UNKNOWN response - DO NOT credit wallet. Response: " + response);
                            toast("Payment status unknown. Please verify transaction manually or contact support.");
                        }
                    } else {
                        // No response data - DO NOT credit wallet
                        Log.w("Payment", "UPI: No response data - DO NOT credit wallet");
                        // An OK-type code without response text gets no credit; only the wording
                        // differs from the null-data case.
                        toast("Payment status not received. Please verify transaction manually or contact support.");
                    }
                } else {
                    // Intent data is null - DO NOT credit wallet
                    Log.w("Payment", "UPI: No data returned - DO NOT credit wallet");
                    toast("Payment status not received. Please verify transaction manually or contact support.");
                }
            }
            // USER CANCELLED / FAILED
            else if (resultCode == Activity.RESULT_CANCELED) {
                // Result code 0 could mean app launch happened but payment status is unclear
                // DO NOT credit wallet without proper verification
                Log.w("Payment", "Result code 0 - App launch may have failed or user cancelled");
                
                // If data is null, user cancelled - DO NOT credit
                if (data == null) {
                    Log.w("Payment", "Result code 0 with null data - User cancelled. DO NOT credit wallet.");
                    toast("Payment Cancelled");
                    return;
                }
                
                if ("Other UPI".equalsIgnoreCase(paymenttype)) {
                    // For "Other UPI", some apps return RESULT_CANCELED even on success
                    // Check if we have response data to verify
                    String response = data.getStringExtra("response");
                    String status = data.getStringExtra("Status");
                    String txnId = data.getStringExtra("txnId");
                    
                    if (response != null && !response.trim().isEmpty()) {
                        String responseLower = response.toLowerCase();
                        // Here failure keywords are tested before success, the reverse of the
                        // earlier block, so cancel anywhere in the text means no credit even if
                        // success also appears.
                        boolean hasSuccessIndicators = responseLower.contains("success") || 
                                                      responseLower.contains("approved") ||
                                                      (status != null && (status.toLowerCase().contains("success") || 
                                                                         status.toLowerCase().contains("approved")));
                        boolean hasFailureIndicators = responseLower.contains("failed") || 
                                                      responseLower.contains("fail") || 
                                                      responseLower.contains("cancel") || 
                                                      responseLower.contains("cancelled");
                        
                        if (hasFailureIndicators) {
                            // Clear failure indicators - definitely cancelled
                            Log.w("Payment", "Other UPI: Result code 0 with failure indicators - User cancelled. DO NOT credit wallet.");
                            toast("Payment Cancelled");
                            return;
                        } else if (hasSuccessIndicators && txnId != null && !txnId.trim().isEmpty()) {
                            // Success indicators + txnId = likely success, verify with backend
                            Log.i("Payment", "Other UPI: Result code 0 but success indicators and TxnId found - Verifying with backend");
                            verifyAndCreditWallet(response, txnId);
                            return;
                        }
                    }
                    // Unclear or no response data - likely cancelled
                    Log.w("Payment", "Other UPI: Result code 0 without valid success response - User cancelled. DO NOT credit wallet.");
                    toast("Payment Cancelled");
                    return;
                } else {
                    // For other payment types with result code 0, DO NOT auto-credit
                    Log.w("Payment", "Result code 0 with data - Uncertain status. DO NOT credit wallet without verification.");
                    // Other labels returning result 0 with data get no credit request at all.
                    toast("Payment status uncertain. Please verify transaction manually.");
                    return;
                }
            }
            // UNKNOWN RESULT CODE - DO NOT AUTO-CREDIT
            else {
                // Any other result code ends without a credit request; for example, 5 lands here.
                Log.e("Payment", "Unknown result code: " + resultCode + " - DO NOT credit wallet");
                toast("Payment status uncertain. Please verify transaction manually or contact support.");
            }

            Log.d("Payment", "=== PAYMENT RESULT HANDLING COMPLETE ===");
        }
    }

    /**
     * Gate in front of addMoney: it needs a non-blank transactionId and a non-blank amount, and
     * otherwise only shows a toast naming what is missing. The response and reference are passed
     * on unchanged, and addMoney replaces nulls with empty strings.
     */
    private void verifyAndCreditWallet(String response, String upiRef) {
        // Verify payment with backend API
        if (transactionId != null && !transactionId.trim().isEmpty() && amount != null && !amount.trim().isEmpty()) {
            Log.i("Payment", "verifyAndCreditWallet: Starting STRICT backend verification for transaction: " + transactionId);
            Log.i("Payment", "Amount: " + amount + ", PaymentType: " + paymenttype);
            
            addMoney(response, upiRef);
        } else if (transactionId == null || transactionId.trim().isEmpty()) {
            Log.e("Payment", "verifyAndCreditWallet: Transaction ID is null/empty. Cannot verify payment.");
            toast("Transaction ID missing. Payment cannot be verified.");
        } else {
            Log.e("Payment", "verifyAndCreditWallet: Amount is null/empty. Cannot verify payment.");
            toast("Amount missing. Payment cannot be verified.");
        }
    }

    /**
     * Short toast helper used by most of the result paths.
     */
    private void toast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Maps a label to a package for makeUpiPayment to pre-check, where null means no pre-check.
     * The label is lowercased first, so matching ignores case like the equalsIgnoreCase checks
     * elsewhere.
     */
    private String getPackageNameForPaymentType(String paymentType) {
        // Google Pay and Other UPI share the null result with any unknown label.
        switch (paymentType.toLowerCase()) {
            case "google pay":
            case "other upi":
                // No specific package name to check
                return null;
            case "phonepe":
                return "com.phonepe.app";
            case "paytm":
                return "net.one97.paytm";
            default:
                return null;
        }
    }

    /**
     * Asks the PackageManager for the package's info, and any exception, such as the not-found
     * exception for an absent package, returns false. On Android 11 and later the answer also
     * depends on which packages this app is allowed to query.
     */
    private boolean isAppInstalled(String packageName) {
        try {
            requireActivity().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Opens PhonePe or Paytm through its launcher intent in a new task so the user can pay by
     * hand. This uses startActivity, so no result comes back to onActivityResult. For Google Pay
     * and Other UPI it only shows a hint.
     */
    private void openPaymentAppDirectly() {
        try {
            Log.d("Payment", "Opening payment app directly as fallback");
            
            // For Google Pay and Other UPI, ask the user to pick an app from the chooser
            if ("Google Pay".equalsIgnoreCase(paymenttype) || "Other UPI".equalsIgnoreCase(paymenttype)) {
                toast("Please select a UPI app from the chooser");
            } else {
                // For other payment types, try to open directly
                if ("PhonePe".equalsIgnoreCase(paymenttype)) {
                    Intent phonepeIntent = requireActivity().getPackageManager().getLaunchIntentForPackage("com.phonepe.app");
                    if (phonepeIntent != null) {
                        phonepeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(phonepeIntent);
                        toast("Please complete payment in PhonePe app");
                    } else {
                        toast("PhonePe app not found. Please install it first.");
                    }
                } else if ("Paytm".equalsIgnoreCase(paymenttype)) {
                    Intent paytmIntent = requireActivity().getPackageManager().getLaunchIntentForPackage("net.one97.paytm");
                    if (paytmIntent != null) {
                        paytmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(paytmIntent);
                        toast("Please complete payment in Paytm app");
                    } else {
                        toast("Paytm app not found. Please install it first.");
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Payment", "Failed to open payment app directly: " + e.getMessage());
            toast("Failed to open payment app. Please try again.");
        }
    }

    /**
     * Asks the backend for a fresh transaction id for memberId, then launches the app chosen by
     * type. type is read when the reply arrives rather than when pay was tapped, so changing the
     * card in between changes the app launched. Each pay tap gets a new id, which is what lets
     * addMoney's duplicate check accept a new payment.
     */
    public void tranId(){
        progressBar.showDialog();
        ApiConfig apiConfig= AppConfig.getRetrofit().create(ApiConfig.class);
        Call<com.zenlaren.Models.DataResponse> call=apiConfig.getTransectionId(memberId);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                // A reply that arrives after the fragment is detached is dropped before any view
                // or dialog is touched.
                if (!isAdded()) {
                    return;
                }
                progressBar.hideDiaolg();
                if(response.isSuccessful()){
                    // The status is compared case-insensitively. Any other status shows Network
                    // Error and no payment starts.
                    if(response.body().getStatus().equalsIgnoreCase("success")){
                        transactionId= response.body().getTransection_id();
                        Log.d("Payment", "Transaction ID: " + transactionId);
                        Log.d("Payment", "Type: " + type);
                        Log.d("Payment", "PhonePe UPI: " + phonepe_upi);
                        Log.d("Payment", "Google Pay UPI: " + googlepay_upi);
                        Log.d("Payment", "Other UPI: " + other_upi);

                        // Each type checks its own UPI id before launching, and a blank id shows
                        // the not-configured message. type 0 launches nothing.
                        if(type==1){
                            // PhonePe Payment
                            if (phonepe_upi != null && !phonepe_upi.trim().isEmpty()) {
                                Log.d("Payment", "Using PhonePe UPI: " + phonepe_upi);
                                // The payee name comes from the static HomePageActivity.adminName.
                                makeUpiPayment(phonepe_upi, HomePageActivity.adminName, "PhonePe");
                            } else {
                                Log.e("Payment", "PhonePe UPI ID is not configured in admin panel");
                                Toast.makeText(getActivity(), getString(R.string.error_upi_not_configured, "PhonePe"), Toast.LENGTH_LONG).show();
                            }
                        } else if(type==2){
                            // Google Pay Payment
                            if (googlepay_upi != null && !googlepay_upi.trim().isEmpty()) {
                                Log.d("Payment", "Using Google Pay UPI: " + googlepay_upi);
                                makeUpiPayment(googlepay_upi, HomePageActivity.adminName, "Google Pay");
                            } else {
                                Log.e("Payment", "Google Pay UPI ID is not configured in admin panel");
                                Toast.makeText(getActivity(), getString(R.string.error_upi_not_configured, "Google Pay"), Toast.LENGTH_LONG).show();
                            }
                        } else if(type==3){
                            // Other UPI Payment
                            if (other_upi != null && !other_upi.trim().isEmpty()) {
                                Log.d("Payment", "Using Other UPI: " + other_upi);
                                makeUpiPayment(other_upi, HomePageActivity.adminName, "Other UPI");
                            } else {
                                Log.e("Payment", "Other UPI ID is not configured in admin panel");
                                Toast.makeText(getActivity(), getString(R.string.error_upi_not_configured, "Other UPI"), Toast.LENGTH_LONG).show();
                            }
                        }


                    } else {
                        Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                    }


                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }

                // On a network failure the toast is shown first and the dialog is hidden after it.
                Toast.makeText(getActivity(), "Connection Failure", Toast.LENGTH_SHORT).show();
                progressBar.hideDiaolg();

            }
        });

    }

    // Sends the payment details to addMoney.php; the wallet is only shown as credited when the backend reports success
    public void addMoney(String upiResponse, String upiReference) {
        // Prevent duplicate wallet credits
        if (isWalletCreditInProgress) {
            // While a request is running, further calls return silently. Both callbacks and the
            // amount-parse failure path below clear the flag.
            Log.w("Payment", "addMoney: Wallet credit already in progress. Ignoring duplicate request.");
            return;
        }
        
        // Validate transactionId
        if (transactionId == null || transactionId.trim().isEmpty()) {
            Log.e("Payment", "addMoney: Transaction ID is null/empty. Cannot proceed.");
            toast("Transaction ID missing. Please try again.");
            return;
        }
        
        // Check if this transaction was already processed
        if (lastCreditedTransactionId != null && lastCreditedTransactionId.equals(transactionId)) {
            // An id equal to the last confirmed credit is refused. A failed or unconfirmed attempt
            // does not set lastCreditedTransactionId, so its id can be sent again.
            Log.w("Payment", "addMoney: Transaction " + transactionId + " already processed. Ignoring duplicate request.");
            toast("This transaction has already been processed.");
            return;
        }
        
        Log.i("Payment", "=== STARTING WALLET CREDIT REQUEST ===");
        Log.i("Payment", "TransactionId: " + transactionId);
        Log.i("Payment", "Amount: " + amount);
        Log.i("Payment", "PaymentType: " + paymenttype);
        Log.i("Payment", "MemberId: " + memberId);
        
        // The flag is set before the dialog is shown and the amount is parsed, so any early return
        // after this point must clear it, as the parse catch does.
        isWalletCreditInProgress = true;
        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);

        // Sanitize & validate amount before sending to API
        int amountValue;
        try {
            // For example, an amount of 1,000 cleans to 1000 and is stored back as 1000. An empty
            // or digit-free amount throws, and the method stops before any request.
            String cleanAmount = (amount == null) ? "" : amount.replaceAll("[^0-9]", "");
            amountValue = Integer.parseInt(cleanAmount);
            amount = String.valueOf(amountValue); // ensure only numeric string is sent
            Log.d("Payment", "Sanitized amount for API: " + amount);
        } catch (Exception e) {
            Log.e("Payment", "Amount sanitize/parse failed: raw='" + amount + "' error=" + e.getMessage());
            isWalletCreditInProgress = false;
            progressBar.hideDiaolg();
            toast("Invalid amount. Please try again.");
            return;
        }

        // Never send null UPI response/reference to the API
        String safeUpiResponse = (upiResponse != null) ? upiResponse : "";
        String safeUpiReference = (upiReference != null) ? upiReference : "";
        
        // Sends the member id, amount, transaction id, payment label, UPI response text and
        // reference. The backend reply, not the payment app, decides whether the success card is
        // shown.
        Call<com.zenlaren.Models.DataResponse> call = apiConfig.addMoneyInfo(
                memberId, 
                amount, 
                transactionId, 
                paymenttype, 
                safeUpiResponse, 
                safeUpiReference
        );
        
        // Log the actual API call details for debugging
        Log.d("Payment", "Calling addMoney.php API: " +
                "memberId=" + memberId + ", " +
                "amount=" + amount + ", " +
                "txnId=" + transactionId + ", " +
                "type=" + paymenttype + ", " +
                "upiResponse=" + (safeUpiResponse.isEmpty() ? "empty" : "present") + ", " +
                "upiReference=" + (safeUpiReference.isEmpty() ? "empty" : safeUpiReference));

        call.enqueue(new Callback<com.zenlaren.Models.DataResponse>() {
            @Override
            public void onResponse(Call<com.zenlaren.Models.DataResponse> call, Response<com.zenlaren.Models.DataResponse> response) {
                // The flag and dialog are reset first, so every outcome below allows another
                // attempt.
                isWalletCreditInProgress = false;
                progressBar.hideDiaolg();

                Log.d("Payment", "addMoney.php API Response received. HTTP Code: " + response.code());

                if (response.isSuccessful() && response.body() != null) {
                    String status = response.body().getStatus();
                    // getApiMessage is preferred, and getMessage is used when it is null or blank.
                    String message = response.body().getApiMessage();
                    
                    // Fallback to getMessage() if getApiMessage() is null  
                    if (message == null || message.trim().isEmpty()) {
                        message = response.body().getMessage();
                    }
                    
                    // Log backend response and request details
                    Log.i("Payment", "=== BACKEND RESPONSE DETAILS ===");
                    Log.i("Payment", "Status: " + status);
                    Log.i("Payment", "Message: " + message);
                    Log.i("Payment", "PaymentType: " + paymenttype);
                    Log.i("Payment", "TransactionId: " + transactionId);
                    // Only the first 100 characters of the response are logged, so a 250-character
                    // response logs characters 0 to 99.
                    Log.i("Payment", "UPI Response sent: " + (safeUpiResponse.isEmpty() ? "empty" : safeUpiResponse.substring(0, Math.min(100, safeUpiResponse.length()))));
                    Log.i("Payment", "UPI Reference sent: " + (safeUpiReference.isEmpty() ? "empty" : safeUpiReference));
                    Log.i("Payment", "Amount sent: " + amount);
                    Log.i("Payment", "MemberId sent: " + memberId);
                    
                    // Only show success if backend explicitly confirms it
                    if (status != null && status.equalsIgnoreCase("success")) {
                        // SUCCESS: Backend reported the wallet as credited
                        layout_2.setVisibility(View.GONE);
                        // The form and the success card swap only when the status is success.
                        success.setVisibility(View.VISIBLE);
                        // Replaces the listener set in initViews with one that does the same
                        // thing: hide the card and open HomePageActivity.
                        btnSuccess.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                success.setVisibility(View.GONE);
                                startActivity(new Intent(getActivity(), HomePageActivity.class));
                            }
                        });
                        
                        // Mark this transaction as processed to prevent duplicates
                        lastCreditedTransactionId = transactionId;
                        
                        Log.i("Payment", "=== WALLET CREDIT SUCCESS ===");
                        Log.i("Payment", "TransactionId: " + transactionId + " - Wallet credited successfully");
                        
                        if (getContext() != null) {
                            // For PhonePe, Google Pay, and Other UPI - use the specific success message format
                            if (paymenttype != null && (paymenttype.equalsIgnoreCase("PhonePe") || 
                                                        paymenttype.equalsIgnoreCase("Google Pay") || 
                                                        paymenttype.equalsIgnoreCase("Other UPI"))) {
                                // amount is the cleaned value written back earlier in addMoney, so
                                // 1000 gives a message ending in ₹1000 successfully added, without
                                // digit grouping.
                                String displayAmount = (amount != null) ? amount : "";
                                String perfectMessage = "Wallet Updated! ✅\n₹" + displayAmount + " successfully added! 🎉";
                                Toast toast = Toast.makeText(getContext(), perfectMessage, Toast.LENGTH_LONG);
                                toast.show();
                            } else {
                                // For other payment types, use normal success message
                                String successMsg = (message != null && !message.trim().isEmpty()) ? message : "Money Added Successfully";
                                Toast.makeText(getContext(), successMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Refresh wallet balance from backend
                        try {
                            // Asks the repository to reload profile details. A failure here is
                            // only logged and does not change the success UI.
                            FetchDataRepository.profileDetails();
                            Log.d("Payment", "Wallet balance refresh requested");
                        } catch (Exception e) {
                            Log.e("Payment", "Failed to refresh wallet balance: " + e.getMessage());
                        }
                    } else {
                        // FAILED/PENDING/UNKNOWN: Backend did NOT confirm the payment
                        Log.w("Payment", "=== WALLET CREDIT NOT CONFIRMED ===");
                        Log.w("Payment", "Backend status: " + status + " - Wallet NOT credited");
                        Log.w("Payment", "Backend message: " + message);
                        Log.w("Payment", "This usually means backend could not verify the payment with payment gateway.");
                        
                        // Show failure UI
                        layout_2.setVisibility(View.VISIBLE);
                        // On an unconfirmed status the form is shown again. Retrying needs a new
                        // pay tap and therefore a new transaction id.
                        success.setVisibility(View.GONE);
                        
                        if (getContext() != null) {
                            // Show specific error message from backend if available
                            String displayMessage;
                            // PhonePe messages include transactionId so the user can quote it.
                            // Other types show the backend message, or a generic one when it is
                            // blank.
                            if ("PhonePe".equalsIgnoreCase(paymenttype)) {
                                // For PhonePe, provide specific guidance
                                if (message != null && !message.trim().isEmpty()) {
                                    // Backend provided a specific message - use it but add PhonePe context
                                    displayMessage = "PhonePe Payment: " + message + 
                                                   "\n\nIf payment was successful, please contact support with Transaction ID: " + transactionId;
                                } else {
                                    // Generic message for PhonePe
                                    displayMessage = "PhonePe payment verification failed. " +
                                                   "If payment was successful, please contact support with Transaction ID: " + transactionId;
                                }
                            } else {
                                // For other payment types, use generic message
                                if (message != null && !message.trim().isEmpty()) {
                                    displayMessage = message;
                                } else {
                                    displayMessage = "Payment verification failed. Please check transaction or contact support.";
                                }
                            }
                            
                            Toast.makeText(getContext(), displayMessage, Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    // Backend API error - wallet was NOT credited
                    Log.e("Payment", "addMoney.php API Error - Response not successful or body is null");
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "Server error. Please verify transaction manually.", Toast.LENGTH_SHORT).show();
                    }
                }
                
                Log.d("Payment", "=== WALLET CREDIT REQUEST COMPLETE ===");
            }

            @Override
            public void onFailure(Call<com.zenlaren.Models.DataResponse> call, Throwable t) {
                // A network failure also clears the flag, and nothing is marked as credited.
                isWalletCreditInProgress = false;
                progressBar.hideDiaolg();
                
                Log.e("Payment", "=== WALLET CREDIT REQUEST FAILED ===");
                // call.request() returns the request that failed, so its URL can be logged.
                Log.e("Payment", "addMoney.php API Failure - URL: " + (call.request() != null ? call.request().url() : "unknown"));
                Log.e("Payment", "Error: " + t.getMessage());
                if (t.getCause() != null) {
                    Log.e("Payment", "Cause: " + t.getCause().getMessage());
                }
                
                // Network error - DO NOT credit wallet
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Connection Failure. Please verify transaction manually or try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shared listener for the success button, the addmoney id and the three cards. A card tap
     * toggles: tapping the selected card clears type and paymenttype, tapping another card selects
     * it, and updateSelectionUI then redraws the cards and derives paymenttype.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.successAddMoneyBtn) {
            success.setVisibility(View.GONE);
            startActivity(new Intent(getActivity(), HomePageActivity.class));
        }
        else if( v.getId()== R.id.addmoney){
            // Validate amount and payment type
            amount = fieldAmount.getText().toString().trim();
            
            // Same checks as the pay listener in initViews, with fixed English messages. On
            // success, amount is replaced by the cleaned number before tranId runs.
            if (!amount.isEmpty()) {
                // Remove any formatting (₹, commas, etc.) and validate
                String cleanAmount = amount.replaceAll("[^0-9]", "");
                try {
                    int amountValue = Integer.parseInt(cleanAmount);
                    
                    // Check minimum deposit
                    if (amountValue < minimumdepositamount) {
                        Toast.makeText(getContext(), "Minimum Deposit Amount is ₹" + minimumdepositamount, Toast.LENGTH_SHORT).show();
                    }
                    // Check maximum deposit
                    else if (maximumdepositamount > 0 && amountValue > maximumdepositamount) {
                        Toast.makeText(getContext(), "Maximum Deposit Amount is ₹" + maximumdepositamount, Toast.LENGTH_SHORT).show();
                    }
                    // Check payment type is selected (type 0 means none, types 1-3 are valid: 1=PhonePe, 2=Google Pay, 3=Other UPI)
                    else if (paymenttype == null || paymenttype.trim().isEmpty() || type == 0) {
                        Toast.makeText(getContext(), "Please select any payment app", Toast.LENGTH_SHORT).show();
                    }
                    // All validations passed - proceed with transaction
                    else {
                        // Store the numeric amount (clean any formatting)
                        amount = String.valueOf(amountValue);
                        tranId();
                    }
                } catch (NumberFormatException e) {
                    Toast.makeText(getContext(), "Please enter a valid amount", Toast.LENGTH_SHORT).show();
                }
            } else {
                fieldAmount.setError("enter amount");
            }
        }
        // Payment type selection - toggle behavior (click to select/deselect)
        else if(v.getId()==R.id.layoutPhonepe) {
            Log.d("Payment", "PhonePe clicked");
            // Tapping the card that is already selected clears the selection.
            if (type == 1) {
                // If already selected, deselect it
                type = 0;
                // paymenttype is cleared here and cleared again by the default case of
                // updateSelectionUI.
                paymenttype = "";
            } else {
                // Select PhonePe
                type = 1;
            }
            updateSelectionUI();
        }
        else if(v.getId()==R.id.layoutGooglePay) {
            Log.d("Payment", "Google Pay clicked");
            if (type == 2) {
                // If already selected, deselect it
                type = 0;
                paymenttype = "";
            } else {
                // Select Google Pay
                type = 2;
            }
            updateSelectionUI();
        }
        else if(v.getId()==R.id.layoutOtherUpi) {
            Log.d("Payment", "Other UPI clicked");
            if (type == 3) {
                // If already selected, deselect it
                type = 0;
                paymenttype = "";
            } else {
                // Select Other UPI
                type = 3;
            }
            updateSelectionUI();
        }

    }

    // Format amount as INR
    private String formatINR(int amount) {
        // Indian English locale with grouping turned on, with a rupee sign in front, so 5000
        // becomes ₹5,000. Used for the limit labels and the banner text.
        NumberFormat nf = NumberFormat.getInstance(new Locale("en", "IN"));
        nf.setGroupingUsed(true);
        return "₹" + nf.format(amount);
    }

    // Start periodic transaction notifications
    private void startPeriodicNotifications() {
        // If the banner views are missing from the layout, no loop is started.
        if (transactionNotificationBanner == null || notificationText == null) {
            return;
        }
        // Any earlier loop is cancelled on its own handler before a new handler replaces it, so
        // onResume after initViews does not start a second loop.
        if (notificationHandler != null && notificationRunnable != null) {
            notificationHandler.removeCallbacks(notificationRunnable);
        }
        
        // new Handler() binds to the calling thread's looper, which is the main thread here since
        // initViews and onResume run on it.
        notificationHandler = new Handler();
        notificationRunnable = new Runnable() {
            @Override
            public void run() {
                // Show notification
                showRandomNotification();
                
                // Schedule next notification (8-15 seconds random)
                long delay = 8000 + (long)(Math.random() * 7000);
                // The delay is 8000 ms plus up to 6999 ms, so banners are 8 to just under 15
                // seconds apart; a Math.random value of 0.5 gives 11500 ms. The runnable
                // reschedules itself even when showRandomNotification returns early.
                notificationHandler.postDelayed(this, delay);
            }
        };
        
        // Start first notification after 3 seconds
        notificationHandler.postDelayed(notificationRunnable, 3000);
    }

    // Show random transaction notification
    private void showRandomNotification() {
        // Returns early while detached or when the banner views are missing; the loop keeps
        // rescheduling until removeCallbacks is called.
        if (transactionNotificationBanner == null || notificationText == null || getActivity() == null) {
            return;
        }
        
        // Pick random Indian name
        String randomName = indianNames[(int)(Math.random() * indianNames.length)];
        
        // Generate random amount with more variety
        // 60% small amounts (500-5000)
        // 25% medium amounts (5000-10000)
        // 15% large amounts (10000-20000)
        double rand = Math.random();
        // Three bands: a draw below 0.60 gives 500 to 4999, below 0.85 gives 5000 to 9999, and
        // anything higher gives 10000 to 19999. indianNames is indexed uniformly, so names listed
        // more than once are picked more often.
        int amount;
        if (rand < 0.60) {
            // Small amounts: 500-5000
            amount = 500 + (int)(Math.random() * 4500);
        } else if (rand < 0.85) {
            // Medium amounts: 5000-10000
            amount = 5000 + (int)(Math.random() * 5000);
        } else {
            // Large amounts: 10000-20000
            amount = 10000 + (int)(Math.random() * 10000);
        }
        // Round down to a multiple of 10
        amount = (amount / 10) * 10;
        if (amount < 10) amount = 10;
        
        // A draw of 4327 rounds down to 4320 and shows as ₹4,320. The message is built only from
        // these random values, not from real transactions.
        String formattedAmount = formatINR(amount);
        String message = randomName + " added " + formattedAmount + " successfully.";
        
        notificationText.setText(message);
        transactionNotificationBanner.setVisibility(View.VISIBLE);
        
        // Simple slide down animation
        TranslateAnimation slideDown = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, -1,
                Animation.RELATIVE_TO_PARENT, 0);
        // Slides the banner from one parent height above its place down into position over 300 ms.
        slideDown.setDuration(300);
        transactionNotificationBanner.startAnimation(slideDown);
        
        // Hide after 4 seconds
        notificationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This one-off runnable is not removed in onPause or onDestroyView, which remove
                // only notificationRunnable. If the banner is already hidden when it runs,
                // hideNotification returns at once.
                hideNotification();
            }
        }, 4000);
    }
    
    // Hide notification with animation
    private void hideNotification() {
        // Only a visible banner is animated, so a close tap followed by the timer does not animate
        // it twice.
        if (transactionNotificationBanner == null || transactionNotificationBanner.getVisibility() != View.VISIBLE) {
            return;
        }
        
        // Slide up animation
        TranslateAnimation slideUp = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, -1);
        slideUp.setDuration(300);
        slideUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            
            @Override
            public void onAnimationEnd(Animation animation) {
                if (transactionNotificationBanner != null) {
                    // GONE is set only when the slide ends. The animation moves only the drawing,
                    // so the banner keeps its layout space until then.
                    transactionNotificationBanner.setVisibility(View.GONE);
                }
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        transactionNotificationBanner.startAnimation(slideUp);
    }

    @Override
    public void onDestroyView() {
        // Stops the banner loop when the view is destroyed; the next onCreateView starts a new one
        // through initViews.
        super.onDestroyView();
        // Clean up handler
        if (notificationHandler != null && notificationRunnable != null) {
            notificationHandler.removeCallbacks(notificationRunnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause notifications when fragment is not visible
        if (notificationHandler != null && notificationRunnable != null) {
            // Stops the loop while the fragment is not resumed, and onResume restarts it.
            notificationHandler.removeCallbacks(notificationRunnable);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Requests admin details again on every resume, so limit and UPI changes reach the
        // observers registered in mutablelivedata.
        FetchDataRepository.getAdminDetailsall();
        // view is null before the first onCreateView. startPeriodicNotifications cancels the loop
        // started in initViews, so only one loop runs.
        if (view != null && transactionNotificationBanner != null) {
            // Restart notifications when fragment becomes visible
            startPeriodicNotifications();
        }
    }
}
