package com.telbevio.aclient.networkBeans;

public class MoniIncome {
	private String name;
	private String phone;
	private String income;
	private String teamIncome;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public String getTeamIncome() {
		return teamIncome;
	}

	public void setTeamIncome(String teamIncome) {
		this.teamIncome = teamIncome;
	}
}
