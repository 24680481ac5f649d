package com.inet.calista.erp.model;

import com.inet.calista.erp.data.RotationDTO;

import java.util.List;

import org.apache.shiro.util.CollectionUtils;

public class ERPCounter {
	
	private String uuid;
	private String organId;
	private String counterId;	
	/**
	 * New counters start as used with empty pattern strings, never null.
	 */
	private boolean used=true;
	private int year;
	private int month;
	private int day;
	private int hour;
	private String pattern="";
	private String compiledPattern="";
	
	private List<RotationDTO> counter; // for next

	/**
	 * Increments the rotations with carry when {@code inc} is set,
	 * otherwise clears every rotation value.
	 */
	public void reset(boolean inc) {
		// A null or empty counter list is left alone in both modes.
		if (!CollectionUtils.isEmpty(this.counter)) {
			if (inc) {
				// Index 0 is the least significant rotation. With leadOfNo 2, values [99, 5]
				// become [0, 6], and [3, 5] become [4, 5]. When every rotation overflows, all wrap
				// to 0 and no new rotation is added.
				for (int i = 0; i < this.counter.size(); i++) {
					RotationDTO r = this.counter.get(i);
					r.setValue(r.getValue() + 1);
					// Overflow means the value has more digits than leadOfNo, e.g. 100 has 3
					// digits against a limit of 2.
					if (r.getLeadOfNo() < ("" + r.getValue()).length()) {
						r.setValue(0);
					} else {
						// Jumping i to the end stops the carry once a rotation fits.
						i = this.counter.size();
					}

				}
			} else {
				for (RotationDTO item : this.counter) {
					item.setValue(0);
				}
			}
		}
	}	
	
	

	/**
	 * @return the uuid
	 */
	public String getUuid() {
		return uuid;
	}



	/**
	 * @return the organId
	 */
	public String getOrganId() {
		return organId;
	}



	/**
	 * @return the counterId
	 */
	public String getCounterId() {
		return counterId;
	}



	/**
	 * @return the used
	 */
	public boolean isUsed() {
		return used;
	}



	/**
	 * @return the year
	 */
	public int getYear() {
		return year;
	}



	/**
	 * @return the month
	 */
	public int getMonth() {
		return month;
	}



	/**
	 * @return the day
	 */
	public int getDay() {
		return day;
	}



	/**
	 * @return the hour
	 */
	public int getHour() {
		return hour;
	}



	/**
	 * @return the pattern
	 */
	public String getPattern() {
		return pattern;
	}



	/**
	 * @return the compiledPattern
	 */
	public String getCompiledPattern() {
		return compiledPattern;
	}



	/**
	 * @return the counter
	 */
	public List<RotationDTO> getCounter() {
		return counter;
	}



	/**
	 * @param uuid the uuid to set
	 */
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}



	/**
	 * @param organId the organId to set
	 */
	public void setOrganId(String organId) {
		this.organId = organId;
	}



	/**
	 * @param counterId the counterId to set
	 */
	public void setCounterId(String counterId) {
		this.counterId = counterId;
	}



	/**
	 * @param used the used to set
	 */
	public void setUsed(boolean used) {
		this.used = used;
	}



	/**
	 * @param year the year to set
	 */
	public void setYear(int year) {
		this.year = year;
	}



	/**
	 * @param month the month to set
	 */
	public void setMonth(int month) {
		this.month = month;
	}



	/**
	 * @param day the day to set
	 */
	public void setDay(int day) {
		this.day = day;
	}



	/**
	 * @param hour the hour to set
	 */
	public void setHour(int hour) {
		this.hour = hour;
	}



	/**
	 * @param pattern the pattern to set
	 */
	public void setPattern(String pattern) {
		this.pattern = pattern;
	}



	/**
	 * @param compiledPattern the compiledPattern to set
	 */
	public void setCompiledPattern(String compiledPattern) {
		this.compiledPattern = compiledPattern;
	}



	/**
	 * @param counter the counter to set
	 */
	public void setCounter(List<RotationDTO> counter) {
		this.counter = counter;
	}



	

}
