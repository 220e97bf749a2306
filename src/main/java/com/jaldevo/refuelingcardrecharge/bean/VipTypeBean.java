package com.jaldevo.refuelingcardrecharge.bean;

// Same answer shape as AgentTypeBean (level_id, level_name, amount)
public class VipTypeBean extends AgentTypeBean {
}
