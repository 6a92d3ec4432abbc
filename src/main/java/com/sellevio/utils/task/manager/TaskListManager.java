/*
 * Combines task lists from several sources, builds the list of tasks shown today, and serializes
 * tasks to JSON. mergeTaskList first replaces entries by id, then optionally reconciles with the
 * cached list by version and save time. updateTodayTaskList chooses between a full rebuild
 * (updateTodayTaskInit), a cross-day rebuild that keeps still-valid tasks and tops up from the
 * current list (updateTodayTaskDateChange with fillTodayTaskList), and a light re-filter
 * (updateTodayTaskCommon), coordinating across calls through TaskRuntime.allCompleteRefresh and a
 * stored date marker. Follow tasks are capped per target feature by isBeyondFollowMax using a
 * count map created for each build.
 */
package com.sellevio.utils.task.manager;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.task.model.Task;
import com.sellevio.utils.task.model.TaskConfig;
import com.sellevio.utils.task.model.TaskContext;
import com.sellevio.utils.task.data.RemoteTaskLoader;
import com.sellevio.utils.task.data.TaskDataManager;
import com.sellevio.utils.task.data.TaskParser;
import com.sellevio.utils.task.data.TaskStorage;
import com.sellevio.utils.task.presenter.DefaultTaskFilter;
import com.sellevio.utils.task.presenter.TacticsTaskFilter;
import com.sellevio.utils.task.presenter.TaskStateChecker;
import com.sellevio.utils.task.util.TaskRuntime;
import com.sellevio.utils.task.util.TaskUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务列表管理类
 *
 * 主要负责任务的合并、更新与序列化。
 */
public class TaskListManager {
	private static final TaskListManager INSTANCE = new TaskListManager();
	
	private TaskListManager() {
		
	}
	
	public static TaskListManager getInstance() {
		return INSTANCE;
	}
	
	/**
	 * 合并任务列表（总列表没有变理，需要与旧的任务数据合并）
	 */
	public ArrayList<Task> mergeTaskList(ArrayList<Task> totalTasks, ArrayList<Task> babyList, ArrayList<Task> userList, boolean isByVersion) {
		//如果babyList, userList有重复的，以userList为准
		ArrayList<Task> resultList = mergeById(babyList, userList);
		// When isByVersion is set, the id-merged list is reconciled against totalTasks, and
		// mergeByVersion's rules decide which copy of each task survives.
		if (isByVersion) {
			resultList = mergeByVersion(totalTasks, resultList);
		}
		return resultList;
	}
	
	/**
	 * 合并任务列表（taskList1, taskList2 有重复的，以taskList2为准）
	 */
	private ArrayList<Task> mergeById(ArrayList<Task> taskList1, ArrayList<Task> taskList2) {
		// Keeps the order and membership of taskList1 and only swaps in the taskList2 entry with
		// the same id; ids found only in taskList2 are dropped and null entries of taskList1 are
		// skipped. An empty taskList2 returns taskList1 itself, while a non-empty taskList2 with a
		// null or empty taskList1 returns null.
		ArrayList<Task> resultList = taskList1;
		if (taskList2 != null && taskList2.size() > 0) {
			if (taskList1 != null && taskList1.size() > 0) {
				resultList = new ArrayList<Task>(taskList1.size());
				HashMap<String, Task> isHashMap = TaskUtils.toIdMap(taskList2);
				String taskId;
				for (Task task: taskList1) {
					if (task != null) {
						taskId = task.getId();
						if (isHashMap.keySet().contains(taskId)) {
							resultList.add(isHashMap.get(taskId));
						} else {
							resultList.add(task);
						}
					}
				}
				resultList.trimToSize();
			} else {
				resultList = null;
			}
		}
		return resultList;
	}
	
	/**
	 * 根据更新版本合并列表（取version较新的，其次取保存时间较新的）
	 */
	private ArrayList<Task> mergeByVersion(ArrayList<Task> cacheList, ArrayList<Task> updateList) {
		// A null or empty updateList returns cacheList unchanged. Otherwise the result is built by
		// walking cacheMap keys, so only ids present in cacheList appear, in HashMap iteration
		// order rather than input order.
		ArrayList<Task> resultList = cacheList;
		if (updateList != null && updateList.size() > 0) {
			String taskId;
			Task updateTask, cacheTask;
			resultList = new ArrayList<Task>();
			HashMap<String, Task> cacheMap = TaskUtils.toIdMap(cacheList);
			HashMap<String, Task> updateMap = TaskUtils.toIdMap(updateList);

			for (String key : cacheMap.keySet()) {
				taskId = key;
				// For an id in both maps, a cached weight of 0 or less drops the id from the
				// result; otherwise the cached task wins on a higher version, else on a later save
				// time, else the update wins. Example: cached version 3 against update 2 keeps the
				// cached task; equal versions with cached save time 100 and update 200 keep the
				// update.
				if (updateMap.containsKey(taskId)) {
					cacheTask = cacheMap.get(taskId);
					updateTask = updateMap.get(taskId);
					//weight不大于0的任务不处理
					if (cacheTask.getWeight().intValue() > 0) {
						if (isNewerVersion(cacheTask, updateTask)) {
							resultList.add(cacheTask);
							if (Logger.isDebug()) Logger.debug("TaskDataManager add new version task:" + taskId + " weight:" + cacheTask.getWeight() + " state:" + cacheTask.getTaskState());
						} else {
							if (isNewerSaveTime(cacheTask, updateTask)) {
								resultList.add(cacheTask);
								if (Logger.isDebug()) Logger.debug("TaskDataManager add new task save time task:" + taskId + " weight:" + cacheTask.getWeight() + " state:" + cacheTask.getTaskState());
							} else {
								resultList.add(updateTask);
								if (Logger.isDebug()) Logger.debug("TaskDataManager add cache task:" + taskId + " weight:" + updateTask.getWeight() + " state:" + updateTask.getTaskState());
							}
						}
					}
				} else {
					// Ids missing from updateList keep their cached task whatever its weight.
					cacheTask = cacheMap.get(taskId);
					resultList.add(cacheTask);
					if (Logger.isDebug()) Logger.debug("TaskDataManager add new task:" + taskId + " weight:" + cacheTask.getWeight() + " state:" + cacheTask.getTaskState());
				}
			}
		}
		return resultList;
	}
	
	/**
	 * 判断taskA的version是否大于taskB
	 */
	private boolean isNewerVersion(Task taskA, Task taskB) {
		return taskA.getVersion() > taskB.getVersion();
	}
	
	/**
	 * 判断taskA的保存时间是否大于taskB
	 */
	private boolean isNewerSaveTime(Task taskA, Task taskB) {
		return taskA.getTaskSaveTime() > taskB.getTaskSaveTime();
	}
	
	/**
	 * 更新今日显示的任务列表（使用currentTaskList刷新todayTaskList）
	 */
	public ArrayList<Task> updateTodayTaskList(ArrayList<Task> currentTaskList, ArrayList<Task> todayTaskList, int todayShowMax) {
		ArrayList<Task> refreshTodayTaskList = null;
		try {
			// currentTaskList is normalised by TaskUtils.initTaskList before any branch uses it.
			currentTaskList = TaskUtils.initTaskList(currentTaskList);
			if (todayTaskList != null && todayTaskList.size() > 0) {
				// Branch order matters: a day change takes precedence over a pending all-complete
				// flag, so a new day rebuilds from the previous today list rather than from
				// scratch.
				if (TaskUtils.isDateChanged()) {//换天的时候需要刷一次任务list
					if (Logger.isDebug()) Logger.debug("task date change update todayTaskList");
					long markNowTime = TaskUtils.getCurrentTime(TaskRuntime.TimeScale.DATE);
					// The current date is stored under markNowDateKey before the rebuild, so it is
					// recorded even if the rebuild throws.
					TaskStorage.getInstance().putLong("markNowDateKey", markNowTime);
					refreshTodayTaskList = updateTodayTaskDateChange(currentTaskList, todayTaskList, todayShowMax);
				} else if (TaskRuntime.allCompleteRefresh) {//当天全部完成，准备刷新列表
					if (Logger.isDebug()) Logger.debug("task all complete task, update");
					refreshTodayTaskList = updateTodayTaskInit(currentTaskList, todayShowMax);
					//未全部完成则不再刷新
					if (!isAllComplete(refreshTodayTaskList)) {
						// If the rebuilt list is again all complete, the flag stays set and the
						// next call rebuilds once more.
						TaskRuntime.allCompleteRefresh = false;
					}
				} else {//常规刷新
					refreshTodayTaskList = updateTodayTaskCommon(todayTaskList, todayShowMax);
				}
			} else {
				if (Logger.isDebug()) Logger.debug("task todayTaskList is null, update");
				refreshTodayTaskList = updateTodayTaskInit(currentTaskList, todayShowMax);
				//判断todayTaskList是否当天全部完成
				if (isAllComplete(refreshTodayTaskList)) {
					if (refreshTodayTaskList != null) {
						int size = refreshTodayTaskList.size();
						// The flag is set only for a non-empty list below todayShowMax, e.g. 3
						// completed tasks with a maximum of 5; a full list or an empty one leaves
						// it untouched.
						if (size > 0 && size < todayShowMax) {
							TaskRuntime.allCompleteRefresh = true;//列表未满且全部完成，下次调用时刷新列表
						}
					}
				}
			}

		} catch (Exception e) {
			// Any exception yields null instead of a partial list.
			e.printStackTrace();
			refreshTodayTaskList = null;
		}
		return refreshTodayTaskList;
	}
	
	/**
	 * 判断todayTaskList是否全部完成（列表为空时视为全部完成）
	 */
	private boolean isAllComplete(ArrayList<Task> todayTaskList) {
		boolean isAllComplete = false;
		// Returns true only if every task passes isCompleteTask, and the first incomplete task
		// stops the scan. For example [done, done] and an empty list give true, while [done, open]
		// gives false.
		if (todayTaskList != null && todayTaskList.size() > 0) {
			for (Task task : todayTaskList) {
				boolean isCompleteTask = TaskUtils.isCompleteTask(task);
				if (isCompleteTask) {
					isAllComplete = true;
				} else {
					isAllComplete = false;
					break;
				}
			}
		} else {
			isAllComplete = true;
		}
		return isAllComplete;
	}
	
	/**
	 * 初始化今日显示的任务列表，包括已完成、未完成的列表（主要用于初始化todayTaskList或者当天全部完成后刷新todayTaskList）
	 */
	private ArrayList<Task> updateTodayTaskInit(ArrayList<Task> currentTaskList, int todayShowMax) {
		ArrayList<Task> todayTaskList = new ArrayList<Task>(todayShowMax);
		DefaultTaskFilter defaultTaskFilter = DefaultTaskFilter.getInstance();
		TaskContext persona = TaskFilter.getInstance().getPersona();
		
		//将已完成的任务加入到todayTaskList中
		HashMap<String, Integer> taskIdMap = new HashMap<String, Integer>(todayShowMax);
		HashMap<String, Integer> taskFollowMaxMap = TaskDataManager.getInstance().getTaskFollowMaxMap();
		String[] targetIds = new String[]{"", "", ""};
		// Completed own tasks go in first without any todayShowMax check, so the list can start
		// out larger than the maximum; completed follow tasks still consume the per-feature quota
		// in taskIdMap, which the second pass keeps using.
		for (Task task : currentTaskList) {
			if (task != null) {
				if (TaskUtils.isCompleteTask(task)) {//已完成任务
					if (TaskUtils.isOwnTask(task)) {//是否自己持有的任务
						if (TaskUtils.isFollowTask(task)) {
							if (isBeyondFollowMax(taskIdMap, taskFollowMaxMap, targetIds, task)) {
								continue;
							}
						}
						todayTaskList.add(task);
					}
				}
			}
		}
		// The second pass takes only tasks passing TaskUtils.isValidTask, skipping those already
		// present, completed, expired, failing the weight, installed or tactics checks, subtasks,
		// and follow tasks over quota.
		ArrayList<Task> tempTaskList = filterValidTasks(currentTaskList);
		if (tempTaskList != null && tempTaskList.size() > 0) {
			if (Logger.isDebug()) Logger.debug("task updateTodayTaskInit: currentTaskList size:" + tempTaskList.size());
			for (Task task : tempTaskList) {
				if (task != null) {
					// Reaching the maximum continues rather than breaks, only so each remaining
					// task is logged.
					if (todayTaskList.size() >= todayShowMax) {
						if (Logger.isDebug()) Logger.debug("task updateTodayTaskInit container.size() >= todayShowMax,taskId:" + task.getId() + " weight:" + task.getWeight());
						continue;
					}
					if (TaskUtils.containsTask(todayTaskList, task)) {
						if (Logger.isDebug()) Logger.debug("task updateTodayTaskInit containTask,taskId:" + task.getId() + " weight:" + task.getWeight());
						continue;
					}
					if (TaskUtils.isCompleteTask(task)) {
						if (Logger.isDebug()) Logger.debug("task updateTodayTaskInit isCompleteTask,taskId:" + task.getId() + " weight:" + task.getWeight());
						continue;
					}
					//通用过滤
					if (!defaultTaskFilter.filterExpired(task)) {
						//过滤展现判断不过的任务
						if (!defaultTaskFilter.filterWeight(task) && !defaultTaskFilter.filterInstalled(task) && !defaultTaskFilter.filterTactics(task, persona)) {
							//过滤子任务
							if (!TaskUtils.isSubTask(task)) {
								if (TaskUtils.isFollowTask(task)) {
									if (isBeyondFollowMax(taskIdMap, taskFollowMaxMap, targetIds, task)) {
										continue;
									}
								}
								//将通过过滤的任务添加到todayTaskList
								todayTaskList.add(task);
							}
						}
					}
				}
			}
			if (Logger.isDebug()) Logger.debug("task updateTodayTaskInit: container init size:" + todayTaskList.size()+ " todayMax:" + todayShowMax);
			// The follow tasks gathered by filterFollowTasks are handed to
			// DefaultTaskFilter.filterList together with the built list, and its return value
			// replaces todayTaskList; this step runs only when valid tasks exist.
			todayTaskList = defaultTaskFilter.filterList(filterFollowTasks(tempTaskList, defaultTaskFilter, persona), todayTaskList);//合并主线任务
			if (Logger.isDebug()) Logger.debug("Task_PeiQiPig updateTodayTaskInit cache today task size:" + todayTaskList.size());
		}
		return todayTaskList;
	}

	/**
	 * 根据任务模版ID和对应的最大关注任务上限，判断是否超出最大上限
	 */
	private boolean isBeyondFollowMax(HashMap<String, Integer> taskIdMap, HashMap<String, Integer> taskFollowMaxMap, String[] targetIds, Task task) {
		// Works like the FollowTaskSelector variant: a first sighting stores 1 and passes, and
		// later ones pass while the stored count is below getFollowMax. With a limit of 1, the
		// second task of the same target feature is rejected and the count stays 1.
		boolean isBeyondFollowMax = true;
		String targetId = TaskUtils.getTargetFeature(task, targetIds);
		int maxFollows = TaskUtils.getFollowMax(taskFollowMaxMap, targetId);
		int count = 1;
		if (taskIdMap.containsKey(targetId)) {
			count = taskIdMap.get(targetId).intValue();
			if (count >= maxFollows) {
				if (Logger.isDebug()) Logger.debug("task beyondFollowMax,taskId:" + task.getId() + " targetFeature:" + targetId + " showCount:" + count);
				return isBeyondFollowMax;
			}
			count += 1;
		}
		taskIdMap.put(targetId, count);
		isBeyondFollowMax = false;
		return isBeyondFollowMax;
	}

	/**
	 * 筛选currentTaskList中可用的主线任务
	 */
	private ArrayList<Task> filterFollowTasks(ArrayList<Task> currentTaskList,
							  DefaultTaskFilter defaultTaskFilter,
							  TaskContext persona) {
		ArrayList<Task> followTaskList = new ArrayList<Task>(currentTaskList.size());
		for (Task task : currentTaskList) {
			if (task != null) {
				// Top tasks are left out, as are non-follow tasks, completed tasks and tasks
				// failing the expiry, installed, subtask or tactics checks; unlike
				// updateTodayTaskInit, no weight check is applied.
				if (task.isTopTask()) {
					if (Logger.isDebug()) Logger.debug("task is top task, not add to follow container,"+ task.getId());
					continue;
				}
				if (!TaskUtils.isFollowTask(task)) {
					if (Logger.isDebug()) Logger.debug("task is not follow task, not add to follow container,"+ task.getId());
					continue;
				}
				if (!TaskUtils.isCompleteTask(task)) {
					if (!defaultTaskFilter.filterExpired(task) &&
							!defaultTaskFilter.filterInstalled(task) &&
							!TaskUtils.isSubTask(task) &&
							!defaultTaskFilter.filterTactics(task, persona)) {
						followTaskList.add(task);
					}
				}
			}
		}
		if (followTaskList.size() > 0) {
			followTaskList.trimToSize();
		}
		return followTaskList;
	}

	/**
	 * 跨天刷新todayTaskList，包括已完成和未完成的列表
	 */
	private ArrayList<Task> updateTodayTaskDateChange(ArrayList<Task> currentTaskList, ArrayList<Task> todayTaskList, int todayShowMax) {
		// followTaskList stays empty here and is only passed on to the debug log and
		// fillTodayTaskList.
		ArrayList<Task> followTaskList = new ArrayList<Task>(currentTaskList.size());
		
		TaskStateChecker stateChecker = TaskStateChecker.getInstance();
		TacticsTaskFilter tFilter = TacticsTaskFilter.getInstance();
		TaskContext persona = TaskFilter.getInstance().getPersona();

		ArrayList<Task> todayList = new ArrayList<Task>();
		String[] targetIds = new String[]{"", "", ""};
		HashMap<String, Integer> taskIdMap = new HashMap<String, Integer>(todayShowMax);
		HashMap<String, Integer> taskFollowMaxMap = TaskDataManager.getInstance().getTaskFollowMaxMap();

		boolean insert;
		for (Task task : todayTaskList) {
			if (task != null) {
				// A previous-day task is kept only if checkState accepts it and the tactics filter
				// does not reject it for installed, tactics or expiry, checked in that order;
				// follow tasks additionally need quota in taskIdMap.
				insert = stateChecker.checkState(task, task.getTaskState());
				if (insert) {
					insert = !tFilter.filterInstalled(task);
					if (insert) {
						insert = !tFilter.filterTactics(task, persona);
						if (insert) {
							insert = !tFilter.filterExpired(task);
							if (insert) {
								if (TaskUtils.isFollowTask(task)) {
									boolean isBeyondFollowMax = isBeyondFollowMax(taskIdMap, taskFollowMaxMap, targetIds, task);
									if (!isBeyondFollowMax) {
										todayList.add(task);
									}
								} else {
									todayList.add(task);
								}
							}
						}
					}
				}
			}
		}
		
		if (Logger.isDebug()) Logger.debug("checkContainerSize updateTodayTaskDateChange\uff0c" + "container:" + todayList.size() + " frequency:" + followTaskList.size());
		// Only a list below todayShowMax is topped up; fillTodayTaskList creates its own count
		// map, so follow quota counted in this method does not carry into the top-up.
		if (todayList.size() < todayShowMax) {
			todayList = fillTodayTaskList(currentTaskList, todayList, todayShowMax, tFilter, stateChecker, persona, followTaskList);
		}
		return todayList;
	}
	
	/**
	 * 常规刷新todayTaskList（检查任务状态并过滤不可显示的任务）
	 */
	private ArrayList<Task> updateTodayTaskCommon(ArrayList<Task> todayTaskList, int todayShowMax) {
		ArrayList<Task> refreshList = new ArrayList<Task>(todayTaskList.size());
		
		TaskStateChecker stateChecker = TaskStateChecker.getInstance();
		TacticsTaskFilter tFilter = TacticsTaskFilter.getInstance();
		TaskContext persona = TaskFilter.getInstance().getPersona();

		boolean insert = true;
		for (Task task : todayTaskList) {
			if (task != null) {
				// 状态检查的结果在这里不影响是否保留该任务
				stateChecker.checkState(task, task.getTaskState());
				// No size limit is applied and no tasks are added: this path only drops tasks now
				// failing the installed or tactics check, then stores the result in
				// TaskDataManager.
				insert = !tFilter.filterInstalled(task);
				if (insert) {
					insert = !tFilter.filterTactics(task, persona);
					if (insert) {
						refreshList.add(task);
					}
				}
			}
		}
		if (Logger.isDebug()) Logger.debug("checkContainerSize updateTodayTaskCommon,size:" + refreshList.size() + " todayTaskList:" + todayTaskList.size());
		TaskDataManager.getInstance().setTodayTaskList(refreshList);
		return refreshList;
	}

	/**
	 * 用currentTaskList中的任务补足todayTaskList
	 */
	private ArrayList<Task> fillTodayTaskList(ArrayList<Task> currentTaskList,
							  ArrayList<Task> todayTaskList,
							  int todayShowMax,
							  TacticsTaskFilter tFilter,
							  TaskStateChecker stateChecker,
							  TaskContext persona,
							  ArrayList<Task> followTaskList) {
		// hashMap holds only the ids present when the method starts; tasks appended in the loop
		// are not added to it. todayTaskList is appended to in place, so the caller's list grows
		// as well.
		HashMap<String, Task> hashMap = TaskUtils.toIdMap(todayTaskList);
		
		String taskId = "";
		String[] targetIds = new String[]{"", "", ""};
		HashMap<String, Integer> countMap = new HashMap<String, Integer>(todayShowMax);
		HashMap<String, Integer> frequencyMap = TaskDataManager.getInstance().getTaskFollowMaxMap();
		ArrayList<Task> currentList = filterValidTasks(currentTaskList);
		boolean insert = true;
		if (currentList != null && currentList.size() > 0) {
			for (Task task : currentList) {
				if (task != null) {
					// The loop stops as soon as todayShowMax is reached; each candidate must pass
					// the duplicate-id, state, installed, tactics and expiry checks in order, plus
					// the follow quota.
					if (todayTaskList.size() < todayShowMax) {//未达到上限
						taskId = task.getId();
						insert = !hashMap.containsKey(taskId);
						if (insert) {//todayTaskList过滤重复任务
							insert = stateChecker.checkState(task, task.getTaskState());
							if (insert) {
								insert = !tFilter.filterInstalled(task);
								if (insert) {
									insert = !tFilter.filterTactics(task, persona);
									if (insert) {
										insert = !tFilter.filterExpired(task);
										if (insert) {
											if (TaskUtils.isFollowTask(task)) {
												if (!isBeyondFollowMax(countMap, frequencyMap, targetIds, task)) {
													todayTaskList.add(task);
												}
											} else {
												todayTaskList.add(task);
											}
										}
									}
								}
							}
						}
					} else {
						break;
					}
				}
			}
			DefaultTaskFilter defaultTaskFilter = DefaultTaskFilter.getInstance();
			// As in updateTodayTaskInit, follow tasks from currentList are merged through
			// DefaultTaskFilter.filterList; this runs only when currentList has valid tasks.
			todayTaskList = defaultTaskFilter.filterList(filterFollowTasks(currentList, defaultTaskFilter, persona), todayTaskList);
		}

		return todayTaskList;
	}

	/**
	 * 筛选出有效的任务
	 */
	private ArrayList<Task> filterValidTasks(ArrayList<Task> tasks) {
		// Each entry, nulls included, goes through TaskUtils.isValidTask; tasks must not be null,
		// since its size is read first.
		ArrayList<Task> result = new ArrayList<Task>(tasks.size());
		boolean isValid = false;
		for (Task task : tasks) {
			isValid = TaskUtils.isValidTask(task);
			if (isValid) {
				result.add(task);
			}
		}
		return result;
	}
	
	/**
	 * taskList转化为json
	 */
	public String taskToJson(RemoteTaskLoader remoteLoader, boolean isSyncAllTask, Object task) {
		String sendJson = null;
		// isSyncAllTask selects what task must be: an ArrayList of tasks when true, a single Task
		// otherwise. remoteLoader must also be a TaskParser, as both paths cast it.
		if (isSyncAllTask) {
			sendJson = listToJson(remoteLoader, task);
		} else {
			sendJson = singleToJson(remoteLoader, task);
		}
		return sendJson;
	}
	
	private String singleToJson(RemoteTaskLoader remoteLoader, Object task) {
		JSONObject taskJsonObj = ((TaskParser) remoteLoader).toJson((Task)task, TaskDataManager.getInstance().getControl());
		// A null JSON object from the parser yields null.
		return taskJsonObj != null ? taskJsonObj.toString() : null;
	}
	
	private String listToJson(RemoteTaskLoader remoteLoader, Object task) {
		String string = null;

		ArrayList<Task> taskList = null;
		try {
			taskList = (ArrayList<Task>)task;
		} catch (Exception e) {
			e.printStackTrace();
		}
		//初始化taskList
		taskList = TaskUtils.initTaskList(taskList);
		// A null or empty list after initTaskList returns null without building any JSON.
		if (taskList != null && taskList.size() > 0) {
			ArrayList<Task> completeTasks;
			JSONArray jArray = new JSONArray();
			completeTasks = new ArrayList<Task>(taskList.size());
			TaskConfig taskConfig = TaskDataManager.getInstance().getControl();
			// Incomplete tasks are written first and completed ones are held back and appended at
			// the end, so completed tasks always follow open ones while each group keeps its input
			// order.
			for (Task t : taskList) {
				if (TaskUtils.isCompleteTask(t)) {
					completeTasks.add(t);
					continue;
				}
				jArray.put(((TaskParser)remoteLoader).toJson(t, taskConfig));
			}
			if (completeTasks.size() > 0) {
				for (Task t : completeTasks) {
					jArray.put(((TaskParser)remoteLoader).toJson(t, taskConfig));
				}
			}
			// The array is wrapped as the value of "list"; a JSONException leaves the result null.
			JSONObject jObject = new JSONObject();
			try {
				jObject.put("list", jArray);
				string = jObject.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return string;
	}
}
