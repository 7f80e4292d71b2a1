/*
 * Maps a user's goals and body settings to the TARGET_INFO table through column annotations, and
 * builds the 20-byte target packet for the band. The static getTargetData does not read the
 * instance fields. It takes goals, units, height, weight and gender from SharedPreferences,
 * converts imperial weight and height to whole kilograms and centimetres, and packs every value at
 * fixed offsets.
 */
package com.alnevan.gogoFit.db.modle;

import android.content.SharedPreferences;

import com.syderel.annotation.Column;
import com.syderel.annotation.Id;
import com.syderel.annotation.Table;
import com.alnevan.gogoFit.Const;
import com.alnevan.gogoFit.util.IntegerUtil;

@Table(name = "TARGET_INFO")
public class UserInfo {
	@Column(name = "_id")
	@Id
	private int id;
	@Column(name = "GOAL_STEPS")
	private int goal_steps;
	@Column(name = "GOAL_DISTANCE")
	private int goal_distance;
	@Column(name = "GOAL_CALORIES")
	private int goal_calories;
	@Column(name = "GOAL_FLOORS")
	private int goal_floors;
	@Column(name = "GOAL_SPORT_TIME")
	private int goal_sport_time;
	@Column(name = "GENDER")
	private int gender;
	@Column(name = "HEIGHT")
	private int height;
	@Column(name = "WEIGHT")
	private int weight;

	private byte[] data;

	public UserInfo() {

	}

	public UserInfo(int goal_steps, int goal_distance, int goal_calories,
			int goal_floors, int goal_sport_time, int gender, int height,
			int weight) {
		super();
		this.goal_steps = goal_steps;
		this.goal_distance = goal_distance;
		this.goal_calories = goal_calories;
		this.goal_floors = goal_floors;
		this.goal_sport_time = goal_sport_time;
		this.gender = gender;
		this.height = height;
		this.weight = weight;
	}

	/**
	 * @return get target data which will send to band.
	 */
	public static byte[] getTargetData(SharedPreferences sp) {
		byte[] data;
		int step, min, distance, floor, calories, weight, height, gender;
		double fHeight, fWeight;
		boolean unit_pound;
		// Units decide the conversions below. Height and weight are stored as strings, so a value
		// that does not parse makes Double.valueOf throw NumberFormatException; the leading space
		// in the height default is trimmed by that parse.
		int unit = sp.getInt("unit_length", Const.UNIT_LENGTH_GENERAL);
		unit_pound = (sp.getInt("unit_weight", Const.UNIT_WEIGHT_GENERAL) == Const.UNIT_WEIGHT_ENGLISH);

        step=sp.getInt(Const.TARGET_STEPS, Const.DEFAULT_TARGET_STEPS);
		distance = sp.getInt(Const.TARGET_DISTANCE,
				Const.DEFAULT_TARGET_DISTANCE);
		calories = sp.getInt(Const.TARGET_CALORIES,
				Const.DEFAULT_TARGET_CALORIES);
		floor = sp.getInt(Const.TARGET_FLOORS, Const.DEFAULT_TARGET_FLOORS);
		min = sp.getInt(Const.TARGET_ACTIVE_TIME,
				Const.DEFAULT_TARGET_ACTIVE_TIME);
		fHeight = Double.valueOf(sp.getString("user_height", " 160"));
		fWeight = Double.valueOf(sp.getString("user_weight", "60"));
        if(unit_pound){
            // Pounds to kilograms, truncated: 150 lb gives 68.03886 and then 68.
            fWeight*=0.4535924;
            fWeight=(int) fWeight;
        }
        if(unit==Const.UNIT_LENGTH_ENGLISH){
            // Feet to centimetres, truncated: 5.5 ft gives 167.64 and then 167.
            fHeight*=30.48;
            fHeight=(int) fHeight;
        }
		gender = sp.getInt("USER_GENDER", Const.USER_GENDER_DEFAULT);

		// Layout: byte 0 is the constant 1, bytes 1-4 steps, 5-8 distance, 9-12 calories, 13-14
		// floors, 15-16 active minutes, 17 gender, 18 height, 19 weight.
		data = new byte[20];
		data[0] = 1;

		byte[] stepS = IntegerUtil.intTo4Bytes_Little(step);
		data[1] = stepS[0];
		data[2] = stepS[1];
		data[3] = stepS[2];
		data[4] = stepS[3];

		byte[] distanceS = IntegerUtil.intTo4Bytes_Little(distance);
		data[5] = distanceS[0];
		data[6] = distanceS[1];
		data[7] = distanceS[2];
        data[8] = distanceS[3];

		byte[] caloriesS = IntegerUtil.intTo4Bytes_Little(calories);
		data[9] = caloriesS[0];
        data[10] = caloriesS[1];
        data[11] = caloriesS[2];
        data[12] = caloriesS[3];

		// Only the first two of the four returned bytes are copied, so floors and active time get
		// two slots each.
		byte[] floorsS = IntegerUtil.intTo4Bytes_Little(floor);
		data[13] = floorsS[0];
		data[14] = floorsS[1];

		byte[] active_timeS = IntegerUtil.intTo4Bytes_Little(min);
		data[15] = active_timeS[0];
		data[16] = active_timeS[1];

		// Gender, height and weight each keep only the first byte that intToByte returns.
		data[17] = IntegerUtil.intToByte(gender)[0];
		data[18] = IntegerUtil.intToByte((int) fHeight)[0];
		data[19] = IntegerUtil.intToByte((int) fWeight)[0];
		return data;
	}
}
