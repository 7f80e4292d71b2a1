/*
 * Lets the user view and edit account details (name, gender, height, weight and birthday), which
 * are kept in the app's shared preferences under fixed keys. onResume rereads every value into the
 * KeyValueLL rows. Tapping a row opens the matching dialog built by createDialog. Each confirm
 * path commits its preference and refreshes its row through the matching set method. Only the
 * gender, height and weight confirms also call mApp.sendUserInfo. Height and weight are stored as
 * text and shown with a unit label chosen from the unit_length and unit_weight preferences.
 */
package com.alnevan.gogoFit.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alnevan.gogoFit.Const;
import com.alnevan.gogoFit.R;
import com.alnevan.gogoFit.ui.KeyValueLL;
import com.alnevan.gogoFit.util.ActivityUtil;
import com.alnevan.gogoFit.util.DateUtil;

import java.text.ParseException;
import java.util.Calendar;

public class Account extends BaseActivity implements View.OnClickListener {

    /**
     * These rows are bound once in findView, so every other method relies on onCreate having run
     * first.
     */
    private KeyValueLL kvName, kvGender, kvHeight, kvWeight, kvBirthdy;
    /**
     * Selectors passed to createDialog; a value outside these five matches no case and yields a
     * bare AlertDialog with no content.
     */
    private final int   DIALOG_TYPE_USERNAME  = 0; //用户名
    private final int   DIALOG_TYPE_GENDER    = 1;//用户性别
    private final int   DIALOG_TYPE_HEIGHT    = 2; //用户身高
    private final int   DIALOG_TYPE_WEIGHT    = 3; //用户体重
    private final int   DIALOG_TYPE_BIRTHDAY  = 4; //用户生日

    /**
     * Unit codes cached by init on each resume; anything other than the English constants picks
     * the metric labels.
     */
    int unitLength, unitWeight;

    /**
     * Birthday parts shared by setBirthday, the picker creation and the date-set listener; the
     * month is zero-based as in Calendar, so January is 0.
     */
    int     mYear, mMonth, mDay;

    /**
     * Built lazily on the first birthday tap and reused afterwards, so its starting date is the
     * one computed at that first creation.
     */
    DatePickerDialog datePickerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        findViewById(R.id.iv_left_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.backToActivity(Account.this, Setting.class);
            }
        });

        findView();
    }

    /**
     * Routes all five row clicks to this activity's onClick, which tells them apart by view id.
     */
    private void findView() {
        kvName = (KeyValueLL) findViewById(R.id.kv_name);
        kvGender = (KeyValueLL) findViewById(R.id.kv_gender);
        kvHeight = (KeyValueLL) findViewById(R.id.kv_height);
        kvWeight = (KeyValueLL) findViewById(R.id.kv_weight);
        kvBirthdy = (KeyValueLL) findViewById (R.id.kv_birthday);

        kvName.setOnClickListener(this);
        kvGender.setOnClickListener(this);
        kvHeight.setOnClickListener(this);
        kvWeight.setOnClickListener(this);
        kvBirthdy.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume rather than once in onCreate, so the rows reflect the preferences
        // as they stand each time the screen returns.
        init();
    }

    private void init() {
        // When a unit preference has never been set, it falls back to the general constant.
        unitLength = mApp.sp.getInt("unit_length", Const.UNIT_LENGTH_GENERAL);
        unitWeight = mApp.sp.getInt("unit_weight", Const.UNIT_WEIGHT_GENERAL);

        // setUsername may put a null value on the row when no name is stored; the next line
        // replaces it at once, so an unset name shows the default-name string.
        setUsername();
        kvName.setValue(mApp.sp.getString("USER_NAME", getString(R.string.defualt_user_name)));

        setGender();
        setUserHeight();
        setUserWeight();
        setBirthday();
    }

    /**
     * Splits the stored birthday into mYear, mMonth and mDay and writes it back through
     * setUserBirthday. Because the 1 January 1990 default is parsed before getLong runs, a parse
     * failure leaves birthday at 0 even when a value is stored, and Calendar then reads 0 as the
     * epoch instant.
     */
    public void setBirthday() {
        long birthday = 0;
        try {
            birthday = mApp.sp.getLong("USER_BIRTHDAY", DateUtil.getSpecifyDateMill("01-01-1990", "dd-MM-yyyy"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(birthday);

        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Besides updating the row, this commits USER_BIRTHDAY again from the formatted day text
        // on every resume.
        setUserBirthday(mYear, mMonth, mDay);
    }

    public void setUsername() {
        // Also called after the name dialog saves, to refresh the row from the committed value.
        String username = mApp.sp.getString("USER_NAME", null);
        kvName.setValue(username);
    }

    public void setGender() {
        // A stored code that matches none of the three cases leaves the row as it was.
        int gender = mApp.sp.getInt("USER_GENDER", Const.USER_GENDER_DEFAULT);
        switch (gender) {
            case Const.GENDER_WOMAN: //女
                kvGender.setValue(getString(R.string.gender_woman));
                break;
            case Const.GENDER_MAN:
                kvGender.setValue(getString(R.string.gender_man));
                break;
            case Const.GENDER_OTHERS:
                kvGender.setValue(getString(R.string.gender_others));
                break;
        }
    }

    public void setUserHeight() {
        // The default text carries a leading space, so an unset height shows as " 160" followed by
        // a space and the unit.
        String height = mApp.sp.getString("user_height", " 160");
        String unitLen;
        if (unitLength == Const.UNIT_LENGTH_ENGLISH) {
            unitLen = getString(R.string.unit_feet);
        } else {
            unitLen = getString(R.string.unit_centimetre);
        }
        // For example, stored "175" with metric units shows "175", a space, then the centimetre
        // label.
        kvHeight.setValue(height + " " + unitLen);
    }

    public void setUserWeight() {
        String weight = mApp.sp.getString("user_weight", "60");
        String unitLen;
        if (unitWeight == Const.UNIT_WEIGHT_ENGLISH) {
            unitLen = getString(R.string.unit_pound);
        } else {
            unitLen = getString(R.string.unit_kilogram);
        }
        // For example, stored "60" with English units shows "60", a space, then the pound label.
        kvWeight.setValue(weight + " " + unitLen);
    }

    @Override
    public void onClick(View view) {
        // Each tap builds a new dialog, except for birthday, which reuses the cached
        // DatePickerDialog.
        switch (view.getId()) {
            case R.id.kv_name:
                createDialog(DIALOG_TYPE_USERNAME).show();
                break;
            case R.id.kv_gender:
                createDialog(DIALOG_TYPE_GENDER).show();
                break;
            case R.id.kv_height:
                createDialog(DIALOG_TYPE_HEIGHT).show();
                break;
            case R.id.kv_weight:
                createDialog(DIALOG_TYPE_WEIGHT).show();
                break;
            case R.id.kv_birthday:
				createDialog(DIALOG_TYPE_BIRTHDAY).show();
				break;
        }
    }

    private AlertDialog createDialog(int dialog_type) {
        // The dialog has no builder buttons, so each custom layout's own cancel and confirm
        // buttons dismiss it. In the birthday case this empty dialog is replaced outright.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        switch (dialog_type) {
            case DIALOG_TYPE_USERNAME:
                // The view is inflated with a null parent because setView attaches it to the
                // dialog.
                final View content_username = LayoutInflater.from(this).inflate(R.layout.dialog_setting_text, null);
                dialog.setView(content_username);
                TextView userNameSet = (TextView) content_username.findViewById(R.id.dialog_title);
                userNameSet.setText(getString(R.string.dialog_title_username));

                final EditText etContent = (EditText) content_username.findViewById(R.id.et_content);
                etContent.setInputType(InputType.TYPE_CLASS_TEXT);

                // Starts with the stored name, or empty when there is none.
                etContent.setText(mApp.sp.getString("USER_NAME", ""));
                etContent.setHint(R.string.nickname);
                etContent.requestFocus();

                // This final alias lets the anonymous listeners capture the dialog; the dialog
                // variable itself is reassigned in the birthday case and so cannot be captured.
                final AlertDialog dialog1 = dialog;
                content_username.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                    }
                });

                content_username.findViewById(R.id.bt_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String username = etContent.getText().toString();
                        // Only an empty string is refused; a name made only of spaces passes and
                        // is stored as typed.
                        if (username == null || "".equals(username)) {
                            mApp.showToast(getString(R.string.name_value_null_erro));
                        } else {
                            // commit writes synchronously, so setUsername reads the new value.
                            // Unlike gender, height and weight, the name is not sent with
                            // sendUserInfo.
                            mApp.sp.edit().putString("USER_NAME", username).commit();
                            setUsername();
                            dialog1.dismiss();
                        }
                    }
                });
                break;
            case DIALOG_TYPE_GENDER:
                final View content_gender = LayoutInflater.from(this).inflate(R.layout.dialog_account_setting_gender, null);
                dialog.setView(content_gender);

                TextView dialogTitle = (TextView) content_gender.findViewById(R.id.dialog_title);
                dialogTitle.setText(getString(R.string.dialog_title_gender));

                final RadioGroup rgGender = (RadioGroup) content_gender.findViewById(R.id.rg_gender);
                final RadioButton RBfemale = (RadioButton) rgGender.findViewById(R.id.rb_female);
                final RadioButton RBmale = (RadioButton) rgGender.findViewById(R.id.rb_male);
                // The array is a holder that lets the anonymous listener change the pending
                // choice. It starts as the stored code.
                final int [] gender = new int[2];
                gender[0] =  mApp.sp.getInt("USER_GENDER", Const.USER_GENDER_DEFAULT);
                // Only GENDER_MAN checks male; every other stored value checks female.
                if(gender[0]==Const.GENDER_MAN){
                    RBmale.setChecked(true);
                }else{
                    RBfemale.setChecked(true);
                }

                rgGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Only woman or man can be saved from this dialog.
                        if (checkedId == R.id.rb_female) {
                            gender[0] = Const.GENDER_WOMAN;
                        } else {
                            gender[0] = Const.GENDER_MAN;
                        }
                    }
                });

                final AlertDialog dialog2 = dialog;
                content_gender.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog2.dismiss();
                    }
                });

                content_gender.findViewById(R.id.bt_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the user confirms without touching the radios, the stored code is
                        // written back unchanged, even a code that is neither man nor woman.
                        mApp.sp.edit().putInt("USER_GENDER", gender[0]).commit();
                        setGender();
                        mApp.sendUserInfo();
                        dialog2.dismiss();
                    }
                });
                break;
            case DIALOG_TYPE_HEIGHT:
                final View content_height = LayoutInflater.from(this).inflate(R.layout.dialog_setting_text, null);
                dialog.setView(content_height);

                // This uses the same " 160" default as setUserHeight, so the field can open with a
                // leading space.
                String height = mApp.sp.getString("user_height", " 160");

                String unit_length;
                if (unitLength == Const.UNIT_LENGTH_ENGLISH) {
                    unit_length = "(" + getString(R.string.unit_feet) + ")";
                } else {
                    unit_length = "(" + getString(R.string.unit_centimetre) + ")";
                }
                TextView heightSet = (TextView) content_height.findViewById(R.id.dialog_title);
                heightSet.setText(getString(R.string.dialog_title_height) + " " + unit_length);

                final EditText etHeight = (EditText) content_height.findViewById(R.id.et_content);
                etHeight.setText("" + height);
                etHeight.setHint(getString(R.string.height));
                etHeight.requestFocus();
                final AlertDialog dialog3 = dialog;
                content_height.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog3.dismiss();
                    }
                });
                content_height.findViewById(R.id.bt_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Double.valueOf trims surrounding whitespace, so " 160" is accepted and
                        // stored with its space. Likewise "5.9" and "1e2" pass and are stored as
                        // typed, while "5 ft" shows the toast and keeps the dialog open.
                        String userHeight=etHeight.getText().toString();
                        if(userHeight==null||"".equals(userHeight)){
                            mApp.showToast(getString(R.string.height_value_null_err));
                        }else{
                            // parse only to reject input that is not a number
                            try {
                                Double.valueOf(userHeight);
                            } catch (NumberFormatException e) {
                                mApp.showToast(getString(R.string.height_value_null_err));
                                return;
                            }
                            // Reached only when the parse above succeeded; non-numeric text is
                            // refused as empty text is, before anything is stored.
                            mApp.sp.edit().putString("user_height", userHeight).commit();
                            setUserHeight();
                            mApp.sendUserInfo();
                            dialog3.dismiss();
                        }
                    }
                });
                break;
            case DIALOG_TYPE_WEIGHT:
                final View content_weight = LayoutInflater.from(this).inflate(R.layout.dialog_setting_text, null);
                dialog.setView(content_weight);

                TextView weightSet = (TextView) content_weight.findViewById(R.id.dialog_title);
                String title = getString(R.string.dialog_title_weight);
                String unit_weight;
                if (unitWeight == Const.UNIT_WEIGHT_ENGLISH) {
                    unit_weight = "(" + getString(R.string.unit_pound) + ")";
                } else {
                    unit_weight = "(" + getString(R.string.unit_kilogram) + ")";
                }
                // Produces the title, a space, then the unit in parentheses, for example the
                // weight title followed by "(" and the kilogram label and ")".
                weightSet.setText(title + " " + unit_weight);

                final EditText etWeight = (EditText) content_weight.findViewById(R.id.et_content);
                String userWeight = mApp.sp.getString("user_weight", "60");
                etWeight.setText("" + userWeight);
                etWeight.setHint(getString(R.string.weight));
                etWeight.requestFocus();
                final AlertDialog dialog4 = dialog;
                content_weight.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog4.dismiss();
                    }
                });
                content_weight.findViewById(R.id.bt_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This follows the same rules as height. For example, "70.5" is stored
                        // verbatim, while empty text or "70kg" shows the toast and leaves the
                        // dialog open.
                        String content=etWeight.getText().toString();
                        if(content==null||"".equals(content)){
                            mApp.showToast(getString(R.string.weight_value_null_err));
                        }else{
                            // parse only to reject input that is not a number
                            try {
                                Double.valueOf(content);
                            } catch (NumberFormatException e) {
                                mApp.showToast(getString(R.string.weight_value_null_err));
                                return;
                            }
                            // As with height, non-numeric text is refused before this commit.
                            mApp.sp.edit().putString("user_weight", content).commit();
                            setUserWeight();
                            mApp.sendUserInfo();
                            dialog4.dismiss();
                        }
                    }
                });
                break;
            case DIALOG_TYPE_BIRTHDAY:
                // Reusing the cached picker keeps whatever date was last chosen in it; this branch
                // does not reread the preference.
                if (datePickerDialog != null) {
                     dialog = datePickerDialog;
                } else {
                    long birthday = 0;
                    try {
                        // This default is parsed with yyyy-MM-dd where setBirthday uses
                        // dd-MM-yyyy; both strings name 1 January 1990. If parsing throws, the
                        // Calendar step is skipped and the picker opens on the parts setBirthday
                        // left during onResume.
                        birthday = mApp.sp.getLong("USER_BIRTHDAY", DateUtil.getSpecifyDateMill("1990-01-01", "yyyy-MM-dd"));

                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(birthday);

                        mYear = calendar.get(Calendar.YEAR);
                        mMonth = calendar.get(Calendar.MONTH);
                        mDay = calendar.get(Calendar.DAY_OF_MONTH);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // mDateSetListener is an instance field set up at construction, so it is
                    // already assigned here even though it is declared further down.
                    datePickerDialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
                    datePickerDialog.setCustomTitle(LayoutInflater.from(getBaseContext()).inflate(R.layout.birthday_setting_title, null));

                    dialog = datePickerDialog;
                }
                break;
        }
        return dialog;
    }

    /**
     * Runs when the user confirms a date. It receives a zero-based month, stores all three parts
     * and saves them through setUserBirthday, without calling sendUserInfo.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            mYear = year;
            mMonth = month;
            mDay = day;
            setUserBirthday(mYear, mMonth, mDay);
        }
    };

    /**
     * The parameters shadow the fields of the same names, so only the arguments are read. The date
     * is formatted as zero-padded dd-MM-yyyy with a trailing space; for example, year 1990, month
     * 0, day 5 gives "05-01-1990 ". That text is shown on the row, then passed, trailing space
     * included, to DateUtil to be stored.
     */
    private void setUserBirthday(int mYear, int mMonth, int mDay) {
        String birthday = new StringBuilder()
                .append(mDay < 10 ? "0" + mDay : mDay).append("-")
                .append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
                .append(mYear).append(" ").toString();

        kvBirthdy.setValue(birthday);

        try {
            // A parse failure is only printed; the row still shows the new date, but USER_BIRTHDAY
            // keeps its earlier value.
            mApp.sp.edit().putLong("USER_BIRTHDAY", DateUtil.getSpecifyDateMill(birthday, "dd-MM-yyyy")).commit();
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the user to Setting before the default key handling in super runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityUtil.backToActivity(this, Setting.class);
        }
        return super.onKeyDown(keyCode, event);
    }
}
