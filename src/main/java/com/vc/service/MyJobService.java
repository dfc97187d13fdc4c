package com.vc.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.vc.utils.AppUtils;

/** The periodic job MyApp schedules: keeps the pad generation's guard service (AlarmService) running. */
public class MyJobService extends JobService {

	@Override
	public boolean onStartJob(JobParameters params) {
		AppUtils.startService(getApplicationContext());
		return false;
	}

	@Override
	public boolean onStopJob(JobParameters params) {
		return false;
	}
}
