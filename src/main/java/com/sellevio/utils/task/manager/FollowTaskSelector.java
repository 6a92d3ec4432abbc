/*
 * Filters a candidate list of follow tasks and tops it up with random picks, capping how many
 * tasks may share one target feature. selectFollowTasks keeps non-follow tasks, top follow tasks
 * and the user's own follow tasks, counts the remaining follow tasks, then asks
 * pickRandomFollowTasks to draw that many replacements from randomList. Both steps share one
 * countMap, so quota used by kept tasks reduces what random picks may take. The class also exposes
 * single-task checks (app task validity, blocking through TaskFilter, expiry) and is reached
 * through the getInstance singleton.
 */
package com.sellevio.utils.task.manager;

import com.sellevio.utils.task.model.Task;
import com.sellevio.utils.task.model.TaskBranch;
import com.sellevio.utils.task.model.TaskConfig;
import com.sellevio.utils.task.model.TaskContext;
import com.sellevio.utils.task.data.TaskDataManager;
import com.sellevio.utils.task.util.BranchIndex;
import com.sellevio.utils.task.util.TaskRuntime;
import com.sellevio.utils.task.util.TaskState;
import com.sellevio.utils.task.util.TaskUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择合适主线任务 的管理类
 */
public class FollowTaskSelector {
	private static final FollowTaskSelector INSTANCE = new FollowTaskSelector();
	
	private FollowTaskSelector() {
		
	}
	
	public static FollowTaskSelector getInstance() {
		return INSTANCE;
	}

	/**
	 * 选择合适的主线任务
	 * @param randomList 用于随机抽取的任务
	 * @param followList 待筛选的任务
	 */
	public ArrayList<Task> selectFollowTasks(ArrayList<Task> randomList, ArrayList<Task> followList) {
		// A null or empty followList yields null; an empty randomList returns followList itself
		// unchanged, with no frequency capping applied.
		ArrayList<Task> result = followList;
		if (followList != null && followList.size() > 0) {
			if (randomList != null && randomList.size() > 0) {
				HashMap<String, Integer> countMap = new HashMap<String, Integer>(followList.size());
				TaskConfig taskConfig = TaskDataManager.getInstance().getControl();
				HashMap<String, Integer> frequencyMap = null;
				if (taskConfig != null) {
					frequencyMap = taskConfig.getTaskFollowMaxMap();
				}
				ArrayList<Task> followTaskList1 = new ArrayList<Task>(followList.size());
				// size counts follow tasks that are neither top tasks nor owned; each such slot is
				// later refilled from randomList, e.g. three foreign follow tasks ask for up to
				// three random picks.
				int size = 0;
				for (Task task : followList) {
					if (task != null) {
						if (!TaskUtils.isFollowTask(task)) {//非主线
							followTaskList1.add(task);
						} else {
							if (task.isTopTask()) {//置顶任务
								if (!isBeyondFollowMax(countMap, frequencyMap, task)) {
									followTaskList1.add(task);
								}
							} else {
								if (TaskUtils.isOwnTask(task)) {//自己持有的任务
									if (!isBeyondFollowMax(countMap, frequencyMap, task)) {
										followTaskList1.add(task);
									}
								} else {//非自己持有的任务
									size++;
								}
							}
						}
					}
				}
				//其他人任务个数，从随机列表中随机取
				ArrayList<Task> followTaskList2 = pickRandomFollowTasks(countMap, frequencyMap, randomList, size);
				// Random picks are appended after the kept tasks, so kept tasks stay at the front
				// in their original order.
				followTaskList1.addAll(followTaskList2);
				followTaskList1.trimToSize();
				result = followTaskList1;
			}
		} else {
			result = null;
		}
		return result;
	}
	
	/**
	 * 当前主线任务是否触达频次上限
	 */
	private boolean isBeyondFollowMax(HashMap<String, Integer> countMap, HashMap<String, Integer> frequencyMap, Task task) {
		// Counts one more use of the task's target feature in countMap and reports true only when
		// the stored count has already reached the limit; a first sighting always stores 1 and
		// passes. With a limit of 2, three tasks of one feature return false, false, then true,
		// leaving the count at 2.
		boolean isFrequenceLimit = true;
		String targetId = TaskUtils.getTargetFeature(task, new String[]{});
		int maxFrequency = TaskUtils.getFollowMax(frequencyMap, targetId);
		if (countMap.containsKey(targetId)) {
			int count = countMap.get(targetId).intValue();
			if (count >= maxFrequency) {
				return isFrequenceLimit;
			}
			count++;
			countMap.put(targetId, count);
		} else {
			countMap.put(targetId, 1);
		}
		isFrequenceLimit = false;
		return isFrequenceLimit;
	}
	
	/**
	 * 随机获取主线任务
	 */
	private ArrayList<Task> pickRandomFollowTasks(HashMap<String, Integer> countMap, HashMap<String, Integer> frequencyMap, ArrayList<Task> randomList, int size) {
		ArrayList<Task> dList = new ArrayList<Task>();
		dList.addAll(randomList);
		ArrayList<Task> finalList = new ArrayList<Task>(size);
		String targetId = "";
		Task dt;
		String[] targetIds = new String[]{"", "", ""};
		// Each pass draws one task; an accepted task is removed from dList so it cannot be drawn
		// twice, while a task over its limit stays in dList and may be drawn again. The loop stops
		// after randomList.size() passes or once size tasks are collected.
		for (int i = 0; i < randomList.size(); i++) {
			if (finalList.size() < size) {
				dt = TaskUtils.pickTask(dList);
				targetId = TaskUtils.getTargetFeature(dt, targetIds);
				int maxFrequency = TaskUtils.getFollowMax(frequencyMap, targetId);
				
				int finalCount = 1;
				if (countMap.containsKey(targetId)) {
					finalCount = countMap.get(targetId).intValue();
					if (finalCount >= maxFrequency) {//dt超过频次限制
						continue;
					}
					finalCount++;
				}
				countMap.put(targetId, finalCount);
				
				//移除dt，dt不为null时加入结果
				dList.remove(dt);
				if (dt != null) {
					finalList.add(dt);
				}
			} else {
				break;
			}
		}
		return finalList;
	}
	
	/**
	 * 判断是否是应用任务并且targetId有效
	 */
	public boolean isValidAppTask(Task task) {
		boolean isAppTask = false;
		boolean isValid = false;
		//应用任务
		isAppTask = "app".equals(task.getTaskContent().getTaskType());
		// Later checks run only when earlier ones pass: type "app", not RUNNING, not excluded,
		// branch INDEX_ONE, then a valid targetId.
		if (isAppTask) {
			isValid = (!TaskState.RUNNING.equals(task.getTaskState()))
					&& !TaskUtils.isExcludedTask(task)
					&& isBranchIndexOne(task);
			if (isValid) {
				isValid = hasValidTargetId(task);
			}
		}
		
		return isValid;
	}

	/**
	 * 判断任务分支是否为INDEX_ONE
	 */
	private boolean isBranchIndexOne(Task task) {
		boolean isIndexOne;
		// A task without a branch counts as not INDEX_ONE.
		TaskBranch taskBranch = TaskUtils.getTaskBranch(task);
		isIndexOne = false;
		if (taskBranch != null) {
			BranchIndex branchIndex = taskBranch.getBranchIndex();
			isIndexOne = BranchIndex.INDEX_ONE.equals(branchIndex);
		}
		return isIndexOne;
	}

	private boolean hasValidTargetId(Task task) {
		return TaskUtils.isValidTargetId(task.getTaskContent().getTargetId());//检查targetId
	}
	
	/**
	 * 判断某个任务是否被阻止
	 */
	public boolean isBlocked(Task task, TaskContext persona) {
		// Delegates entirely to the TaskFilter singleton with the given persona.
		TaskFilter taskFilter = TaskFilter.getInstance();
		return taskFilter.shouldFilter(task, persona);
	}
	
	/**
	 * 任务是否已经过期
	 */
	public boolean isExpired(Task task) {
		boolean isExpire = false;
		long expireTime = TaskUtils.parseExpireTime(task.getExpireTime());//0:不配置过期时间
		// Expiry is inclusive: a current time equal to expireTime already counts as expired, with
		// currentTime read at TaskRuntime.TimeScale.MINUTES.
		if (expireTime != 0l) {//配置了过期时间
			long currentTime = TaskUtils.getCurrentTime(TaskRuntime.TimeScale.MINUTES);
			if (currentTime >= expireTime) {//已经过期
				isExpire = true;
			}
		}
		return isExpire;
	}
}
